/*
 * Callback that the alarm settings dialog fires after a save, with the toggle state, or after a
 * cancel.
 */
package org.garvivo.android.keigocatmemo;

public interface AlarmCallback {
	public void onSaved(boolean alarmOn);
	public void onCancelled();
}
