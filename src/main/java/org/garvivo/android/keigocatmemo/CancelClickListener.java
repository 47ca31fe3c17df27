/*
 * Cancel-button handler: hides the keyboard, closes the dialog without writing anything to
 * AppPrefs, and calls onCancelled when a callback was given.
 */
package org.garvivo.android.keigocatmemo;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AlarmSettingDialog owner;
	private final AlarmCallback callback;
	
	CancelClickListener(AlarmSettingDialog dialog, AlarmCallback callback){
		this.owner = dialog;
		this.callback = callback;
	}
	@Override
	public void onClick(View v) {
		owner.activity.hideKeyboard();
		owner.dialog.cancel();
		if(callback != null){
			callback.onCancelled();
		}
	}
}
