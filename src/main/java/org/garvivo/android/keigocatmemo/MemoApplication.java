/*
 * Process-wide startup. On creation it records itself as a static singleton, initialises AppPrefs,
 * restores the status-bar memo if that is enabled, loads sounds and stickers, re-arms the memo
 * alarm and schedules the reminder push. It also lazily creates the single analytics Tracker that
 * sendEvent reports through.
 */
package org.garvivo.android.keigocatmemo;

import android.app.Application;
import android.appwidget.AppWidgetManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ads.SoundPlayer;

public class MemoApplication extends Application {
	private static MemoApplication instance = null;
	
	public static MemoApplication getInstance(){
		return instance;
	}

	//アラームの再稼働
	private void rescheduleAlarm() {
		// Only the memo keyed by INVALID_APPWIDGET_ID is re-armed here, and its stored time is
		// reused unchanged.
		if( AppPrefs.getInstance().isMemoAlarm(AppWidgetManager.INVALID_APPWIDGET_ID) ){
			AlarmScheduler.scheduleAlarm(this, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
	}
	
	//プッシュ通知のスケジュール
	private void scheduleLocalPush() {
		// Every app start pushes the reminder three days out again; the matching PendingIntent
		// replaces any earlier alarm.
		ReminderAlarm.scheduleReminder(this);
	}

	//GA
	Tracker tracker;
	
	@SuppressWarnings("deprecation")
	public synchronized Tracker getTracker() {
		if(tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
		}
		return tracker;
	}
	
	public void sendEvent(String action, String label){
		getTracker().send(new HitBuilders.EventBuilder()
		    .setCategory("Click")
		    .setAction(action)
		    .setLabel(label)
		    .build());
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance() returns null until this assignment runs.
		instance = this;
		
		AppPrefs appPrefs = AppPrefs.getInstance();
		// Must come before any AppPrefs read below, including those in rescheduleAlarm().
		appPrefs.init(getApplicationContext());
		if( appPrefs.isNotification() ){
			NotificationHelper.showMemoNotification(getApplicationContext());
		}
		SoundPlayer soundPlayer = SoundPlayer.getInstance();
		soundPlayer.loadSounds(getApplicationContext());
		StickerRegistry registry = StickerRegistry.getInstance();
		registry.load();
		
		rescheduleAlarm();
		scheduleLocalPush();
	}
}
