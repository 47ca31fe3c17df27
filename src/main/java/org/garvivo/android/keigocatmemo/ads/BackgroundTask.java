/*
 * Runs callback.doInBackground on the current thread and, only when it returns true, posts
 * onResult to Scheduler.mainHandler.
 */
package org.garvivo.android.keigocatmemo.ads;

class BackgroundTask implements Runnable {
	private final BackgroundCallback callback;

	BackgroundTask(BackgroundCallback callback){
		this.callback = callback;
	}

	public void run() {
		if (callback.doInBackground()) {
			Scheduler.mainHandler.post(new BackgroundResultTask(this,callback));
		}

	}
}
