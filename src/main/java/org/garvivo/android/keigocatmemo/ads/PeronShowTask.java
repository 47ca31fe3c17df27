package org.garvivo.android.keigocatmemo.ads;

class PeronShowTask implements Runnable {
	private final BackgroundCallback callback;

	PeronShowTask(BackgroundCallback callback){
		this.callback = callback;
	}

	public void run() {
		if (callback.doInBackground()) {
			Scheduler.mainHandler.post(new PeronShowUiTask(this,callback));
		}

	}
}
