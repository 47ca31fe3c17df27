package org.garvivo.android.keigocatmemo.ads;

class PeronShowUiTask implements Runnable {
	private final BackgroundCallback callback;
	final PeronShowTask peronShowTask;

	PeronShowUiTask(PeronShowTask task, BackgroundCallback callback){
		this.peronShowTask = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.onResult();
	}
}
