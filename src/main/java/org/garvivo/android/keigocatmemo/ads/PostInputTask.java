package org.garvivo.android.keigocatmemo.ads;

class PostInputTask implements Runnable {
	private final PostInputCallback callback;

	PostInputTask(PostInputCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.onPostInput();
	}
}
