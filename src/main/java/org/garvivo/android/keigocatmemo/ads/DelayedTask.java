/*
 * Runnable wrapper that forwards run to the callback's onDelayed, so the callback can be posted to
 * a handler.
 */
package org.garvivo.android.keigocatmemo.ads;

class DelayedTask implements Runnable {
	private final DelayedCallback callback;

	DelayedTask(DelayedCallback callback){
		this.callback = callback;
	}

	@Override
	public void run() {
		this.callback.onDelayed();
	}
}
