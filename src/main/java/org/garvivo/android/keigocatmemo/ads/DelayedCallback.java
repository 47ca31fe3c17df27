/*
 * Callback that DelayedTask runs later; implementers put their deferred UI work in onDelayed.
 */
package org.garvivo.android.keigocatmemo.ads;

public interface DelayedCallback {
	public void onDelayed();
}
