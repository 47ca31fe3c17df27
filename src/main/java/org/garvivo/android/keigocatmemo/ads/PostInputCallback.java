package org.garvivo.android.keigocatmemo.ads;

public interface PostInputCallback {
	public void onPostInput();
}
