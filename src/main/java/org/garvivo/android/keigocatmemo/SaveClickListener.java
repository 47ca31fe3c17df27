/*
 * Save-button handler: stores the alarm toggle, the sound toggle and the chosen time for the memo
 * in AppPrefs, then closes the dialog. After that it tells the callback, and it shows a
 * confirmation toast only when the alarm is on.
 */
package org.garvivo.android.keigocatmemo;

import android.view.View;
import android.widget.Toast;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;

class SaveClickListener implements View.OnClickListener {
	final AlarmSettingDialog owner;
	private final AlarmCallback callback;
	
	SaveClickListener(AlarmSettingDialog dialog, AlarmCallback callback){
		this.owner = dialog;
		this.callback = callback;
	}
	
	@Override
	public void onClick(View v) {
		owner.activity.hideKeyboard();
		
		// The time is stored even when the alarm is off. No AlarmManager call happens here; the
		// on/off state is only passed on through onSaved.
		AppPrefs.getInstance().setMemoAlarm(owner.memoId, owner.alarmToggle.isChecked());
		AppPrefs.getInstance().setMemoAlarmSound(owner.memoId, owner.soundToggle.isChecked());
		//calendarはlong値に変換
		long timeMillis = owner.calendar.getTimeInMillis();
		AppPrefs.getInstance().setMemoAlarmTime(owner.memoId, timeMillis);
		owner.dialog.cancel();
		
		if(callback != null){
			callback.onSaved(owner.alarmToggle.isChecked());
		}
		if( owner.alarmToggle.isChecked() ) {
			Toast.makeText(owner.activity.getApplicationContext(), R.string.alarm_saved_msg, Toast.LENGTH_SHORT).show();
		}
	}
}
