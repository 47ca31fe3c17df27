/*
 * Fires a widget's memo alarm. It wakes the screen and opens MemoAlarmActivity for that widget id.
 * Then it clears the widget's alarm flag and broadcasts action_pref_changed, so MemoWidgetProvider
 * redraws the widget without the alarm icon.
 */
package org.garvivo.android.keigocatmemo.receiver;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.provider.MemoWidgetProvider;
import org.garvivo.android.keigocatmemo.ui.MemoAlarmActivity;

public class MemoAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, final Intent intent) {

    // 画面を点灯させ、30秒間スリープさせない
    final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, and ON_AFTER_RELEASE keeps it
    // on a little longer once the lock is released.
    @SuppressWarnings("deprecation")
    final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
        | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
        "Arts_TAG");
    // The timeout, 30 * 1000 = 30000 ms, releases the lock by itself, since nothing here calls
    // release.
    wakeLock.acquire(30 * 1000);

    // A missing extra gives 0, which equals INVALID_APPWIDGET_ID: the activity still starts and
    // the flag for 0 is still written, but no broadcast is sent.
    final int appWidgetId = intent.getIntExtra("extra_appwidget_id", 0);

    final Intent alarmIntent = new Intent(context, MemoAlarmActivity.class);
    alarmIntent.putExtra("extra_appwidget_id", appWidgetId);

    // NEW_TASK is required to start an activity from a receiver's non-activity context; CLEAR_TOP
    // with SINGLE_TOP reuses a running MemoAlarmActivity instead of stacking another copy.
    alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION
        | Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_SINGLE_TOP
        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    context.startActivity(alarmIntent);

    AppPrefs.getInstance().setMemoAlarm(appWidgetId, false);

    // Preferenceの変更を通知
    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
      final Intent i = new Intent(context, MemoWidgetProvider.class);
      i.setAction("action_pref_changed");
      i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
      context.sendBroadcast(i);
    }

  }
}
