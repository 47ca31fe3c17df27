/*
 * Main-thread step that BackgroundTask posts after a successful doInBackground; run only forwards
 * to callback.onResult.
 */
package org.garvivo.android.keigocatmemo.ads;

class BackgroundResultTask implements Runnable {
	private final BackgroundCallback callback;
	final BackgroundTask task;

	BackgroundResultTask(BackgroundTask task, BackgroundCallback callback){
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.onResult();
	}
}
