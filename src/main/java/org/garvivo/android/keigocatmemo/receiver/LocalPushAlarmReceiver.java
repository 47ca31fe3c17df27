/*
 * On each delivery, shows a local push notification when the stored last launch time is about
 * three days old and not every sticker is unlocked. Whether or not it notifies, it then re-arms
 * the reminder alarm.
 */
package org.garvivo.android.keigocatmemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.garvivo.android.keigocatmemo.MemoApplication;
import org.garvivo.android.keigocatmemo.NotificationHelper;
import org.garvivo.android.keigocatmemo.ReminderAlarm;
import org.garvivo.android.keigocatmemo.StickerRegistry;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

public class LocalPushAlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, final Intent intent) {
    // 最後の送信から約3日経っていれば送信される
    final long lastTime = AppPrefs.getInstance().getLastLaunchTime();
    // Math.abs makes a last-launch time in the future, e.g. after a clock change, count by its
    // distance as well.
    long diff = System.currentTimeMillis() - lastTime;
    diff = Math.abs(diff);
    // 259100000 ms is 100000 ms short of exactly 3 days (259200000), about 2.999 days; the
    // comparison is strict.
    boolean canSend = (diff > 259100000L);
    if (canSend && !StickerRegistry.getInstance().isAllUnlocked()) {
      // The earlier notification is cancelled before the new one is shown.
      NotificationHelper.cancelLocalPush(context);
      NotificationHelper.showLocalPush(context);
      final MemoApplication app = MemoApplication.getInstance();
      app.sendEvent("Local_Push2", "ローカルPush2:星がたまりました");
    }

    // Runs on every delivery, sent or not: the reminder is cancelled first, then scheduled again.
    ReminderAlarm.cancelReminder(context);
    ReminderAlarm.scheduleReminder(context);
  }
}
