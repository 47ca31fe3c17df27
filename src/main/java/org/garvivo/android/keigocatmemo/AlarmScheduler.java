/*
 * Sets and clears one exact wakeup broadcast per id through AlarmManager, reading the trigger time
 * from AppPrefs. Scheduling and cancelling both build the PendingIntent with the same helper, so a
 * cancel matches the alarm that was scheduled.
 */
package org.garvivo.android.keigocatmemo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;

public class AlarmScheduler {
	//スケジューリング
	public static void scheduleAlarm(Context context, int appWidgetId){
		AppPrefs appPrefs = AppPrefs.getInstance();
		// The time is whatever was last stored for this id, in epoch milliseconds. Under
		// AlarmManager's contract, a time already in the past fires almost at once.
		long scheduledTime = appPrefs.getMemoAlarmTime(appWidgetId);
		
		AlarmManager alarmManager =
				(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledTime, 
				createAlarmIntent(context,appWidgetId));
	}
	
	//スケジューリングを取り消し
	public static void cancelAlarm(Context context, int appWidgetId){
		AlarmManager alarmManager =
				(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel( createAlarmIntent(context,appWidgetId) );
	}
	
	public static PendingIntent createAlarmIntent(Context context, int appWidgetId){
		Intent intent = new Intent();
		intent.setAction("org.garvivo.android.keigocatmemo.alarm.ALARM_ALERT");
		intent.putExtra("extra_appwidget_id", appWidgetId);
		// The id is also the request code, so each id gets its own PendingIntent. Extras are
		// ignored when Android matches PendingIntents, and FLAG_UPDATE_CURRENT rewrites the id
		// extra on an existing one.
		return PendingIntent.getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
	}
}
