/*
 * Opens a date picker seeded from the alarm dialog's working Calendar; the chosen date comes back
 * through DateSetListener.
 */
package org.garvivo.android.keigocatmemo;

import android.app.DatePickerDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.Calendar;

class DateClickListener implements View.OnClickListener {
	final AlarmSettingDialog owner;
	
	DateClickListener(AlarmSettingDialog dialog){
		this.owner = dialog;
	}
	@Override
	public void onClick(View v) {
		owner.activity.hideKeyboard();	
		int year = owner.calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so the value
		// is passed through without adjustment.
		int month = owner.calendar.get(Calendar.MONTH);
		int day = owner.calendar.get(Calendar.DAY_OF_MONTH);
		final DatePickerDialog datePickerDialog = 
			new DatePickerDialog(new ContextThemeWrapper(owner.activity,android.R.style.Theme_Holo_Light_Dialog_NoActionBar), 
					new DateSetListener(this), 
					year, month, day);
		datePickerDialog.show();
	}
}
