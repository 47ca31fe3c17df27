/*
 * Opens a time picker seeded with the hour and minute of the alarm dialog's working Calendar; the
 * choice comes back through TimeSetListener.
 */
package org.garvivo.android.keigocatmemo;

import android.app.TimePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.Calendar;

class TimeClickListener implements View.OnClickListener {
	final AlarmSettingDialog owner;
	
	TimeClickListener(AlarmSettingDialog dialog){
		this.owner = dialog;
	}
	@Override
	public void onClick(View v) {
		owner.activity.hideKeyboard();	
		int hour = owner.calendar.get(Calendar.HOUR_OF_DAY);
		int minute = owner.calendar.get(Calendar.MINUTE);
		// The final true selects 24-hour mode, which matches the H:mm label format.
		final TimePickerDialog timePickerDialog =
			new TimePickerDialog(new ContextThemeWrapper(owner.activity,android.R.style.Theme_Holo_Light_Dialog_NoActionBar), 
					new TimeSetListener(this),
					hour, minute, true);
		timePickerDialog.show();
	}
}
