package org.garvivo.android.keigocatmemo.ads;

class PostInputTask implements Runnable {
	private final PostInputCallback callback;

	PostInputTask(PostInputCallback CallbackR){
		this.callback = CallbackR;
	}

	@Override
	public void run() {
		this.callback.onPostInput();
	}
}
