package org.garvivo.android.keigocatmemo.ads;

/**
 * Two-step callback passed to Scheduler.runInBackground, which wraps it in a BackgroundTask.
 */
public interface BackgroundCallback {
	public boolean doInBackground();
	public void onResult();
}
