/*
 * Writes the picked hour and minute into the alarm dialog's Calendar, leaving the date and the
 * zeroed seconds as they were, then refreshes the time label.
 */
package org.garvivo.android.keigocatmemo;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final TimeClickListener parent;
	
	TimeSetListener(TimeClickListener parent){
		this.parent = parent;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		parent.owner.activity.hideKeyboard();
		
		parent.owner.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		parent.owner.calendar.set(Calendar.MINUTE, minute);

        parent.owner.updateTimeText();		
	}
}
