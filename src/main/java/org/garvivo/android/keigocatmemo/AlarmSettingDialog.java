/*
 * Builds and shows an ad-hosting dialog for editing one memo's alarm: on/off, sound, date and
 * time. show() loads the stored state from AppPrefs into the toggles and a working Calendar, fills
 * the date and time labels, and wires the click listeners. Those listener classes reach back into
 * the package-private fields (activity, calendar, toggles, dialog, memoId). They edit the
 * Calendar, refresh the labels and, on save, write everything back to AppPrefs.
 */
package org.garvivo.android.keigocatmemo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mimibeiwanglu.hgf.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ui.MainActivity;

public class AlarmSettingDialog {
	MainActivity activity = null;
	private View view;
	ToggleButton alarmToggle;
	ToggleButton soundToggle;
	private Button saveButton;
	private Button cancelButton;
	private TextView dateText;
	private TextView timeText;
	/**
	 * Key for every AppPrefs alarm read and write in this dialog; it is set once, in the
	 * constructor.
	 */
	int memoId = 0;		

	/**
	 * Working copy of the chosen date and time. It is only created by loadCalendar() inside
	 * show(), so the listeners and text updaters rely on show() having run first.
	 */
	Calendar calendar;
	
	AdDialog dialog;

	public AlarmSettingDialog(MainActivity activity, int memoId){
		this.activity = activity;
		this.memoId = memoId;
		
		dialog = new AdDialog(this.activity);
		
		// Views are inflated once per instance; show() binds data to them afterwards.
		inflateViews();
	}
	
	private void inflateViews(){
		view = LayoutInflater.from(activity).inflate(R.layout.dialog_memo_alarm_setting, null);
		
		alarmToggle = (ToggleButton)view.findViewById(R.id.ToggleAlarm);	
		soundToggle = (ToggleButton)view.findViewById(R.id.ToggleSound);	
		saveButton = (Button)view.findViewById(R.id.ButtonSave);
		cancelButton = (Button)view.findViewById(R.id.ButtonCancel);	
		dateText = (TextView)view.findViewById(R.id.TextDate);
		timeText = (TextView)view.findViewById(R.id.TextTime);
	}
	
	private void loadAlarmToggle(){
		AppPrefs appPrefs = AppPrefs.getInstance();
		boolean enabled = appPrefs.isMemoAlarm(memoId);
		alarmToggle.setChecked(enabled);
	}
	
	private void bindSaveListener(final AlarmCallback callback){
		saveButton.setOnClickListener( new SaveClickListener(this, callback));
	}
	
	private void loadSoundToggle(){
		AppPrefs appPrefs = AppPrefs.getInstance();
		boolean enabled = appPrefs.isMemoAlarmSound(memoId);
		soundToggle.setChecked(enabled);
	}
	
	private void bindCancelListener(final AlarmCallback callback){
		cancelButton.setOnClickListener( new CancelClickListener(this, callback));
	}
	
	private void loadCalendar(){
		final AppPrefs appPrefs = AppPrefs.getInstance();
		// When the alarm is off, the stored time is ignored and the pickers start from the current
		// moment.
		if( appPrefs.isMemoAlarm(memoId) ){
			long timeMillis = appPrefs.getMemoAlarmTime(memoId);	
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeMillis);
		} else {
			calendar = Calendar.getInstance();
		}
		// Seconds and milliseconds are zeroed because the pickers only set values down to the
		// minute; for example, 9:41:37.512 becomes 9:41:00.000.
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);		
	}
	
	final void updateDateText(){
        String dateStr = "";
        try {
        	// If formatting throws, the label falls back to an empty string.
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        	dateStr = sdf.format(calendar.getTime());
        } catch (Exception e){
        }
        dateText.setText(dateStr);		
	}
	
	private void bindDateListener(){
		View dateView = view.findViewById(R.id.LayoutDate);
		dateView.setOnClickListener( new DateClickListener(this));
	}
	
	final void updateTimeText(){
        String timeStr = "";
        try {
        	// 24-hour clock with an unpadded hour, e.g. 9:05 or 21:30.
        	SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
        	timeStr = sdf.format(calendar.getTime());
        } catch (Exception e){
        }
        timeText.setText(timeStr);		
	}
	
	private void bindTimeListener(){
		View timeView = view.findViewById(R.id.LayoutTime);
		timeView.setOnClickListener( new TimeClickListener(this));
	}
	
	/**
	 * Order matters: loadCalendar() must run before the text updates and before any listener can
	 * read calendar. Calling show() again reloads everything from AppPrefs, which drops unsaved
	 * picker edits.
	 */
	public void show(final AlarmCallback callback){
		loadAlarmToggle();
		loadSoundToggle();

		loadCalendar();
		updateDateText();
		bindDateListener();
        updateTimeText();
        bindTimeListener();

        bindSaveListener(callback);
        bindCancelListener(callback);
		
		dialog.setContent(view);
		dialog.show();
	}
}
