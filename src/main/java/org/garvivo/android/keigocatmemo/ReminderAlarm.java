/*
 * Schedules and cancels a single wakeup broadcast three days ahead for the reminder push. Both
 * paths rebuild the same PendingIntent (fixed action, request code 0), so a cancel finds the
 * scheduled alarm, and rescheduling replaces it.
 */
package org.garvivo.android.keigocatmemo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ReminderAlarm {
	//プッシュ通知のスケジューリング
	public static void scheduleReminder(Context context){
		long now = System.currentTimeMillis();
		// 1000*60*60*24*3 = 259,200,000 ms, which is three days and small enough for the int
		// product before it is added to the long.
		long triggerAtMillis = now + 1000 * 60 * 60 * 24 * 3;
		
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, createReminderIntent(context));
	}

	public static void cancelReminder(Context context){
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(createReminderIntent(context));
	}
	
	private static PendingIntent createReminderIntent(Context context){
		Intent intent = new Intent();
		intent.setAction("org.garvivo.android.keigocatmemo.alarm.ALARM_LOCALPUSH");
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
