package org.garvivo.android.keigocatmemo.ads;

class PeronShowUiTask implements Runnable {
	private final BackgroundCallback callback;
	final PeronShowTask peronShowTask;

	PeronShowUiTask(PeronShowTask PSTask, BackgroundCallback CallbackR){
		this.peronShowTask = PSTask;
		this.callback = CallbackR;
	}

	@Override
	public void run() {
		this.callback.onResult();
	}
}
