/*
 * Writes the picked year, month and day into the alarm dialog's Calendar, keeping its hour and
 * minute, then refreshes the date label.
 */
package org.garvivo.android.keigocatmemo;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final DateClickListener parent;
	
	DateSetListener(DateClickListener parent){
		this.parent = parent;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		parent.owner.activity.hideKeyboard();
		
		parent.owner.calendar.set(Calendar.YEAR, year);
		// monthOfYear is zero-based, which matches Calendar.MONTH directly.
		parent.owner.calendar.set(Calendar.MONTH, monthOfYear);
		parent.owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        parent.owner.updateDateText();		
	}
}
