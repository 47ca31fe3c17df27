/*
 * After this app itself is updated, posts a high-priority notification and logs an analytics
 * event. The notification opens MainActivity with action action_upgrade_notify. onReceive filters
 * the package-replaced broadcast down to this app's own package before calling
 * showUpgradeNotification.
 */
package org.garvivo.android.keigocatmemo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.MemoApplication;
import org.garvivo.android.keigocatmemo.ui.MainActivity;

public class UpgradeReceiver extends BroadcastReceiver {
  protected static void showUpgradeNotification(final Context context) {
    final Intent i = new Intent(context, MainActivity.class);
    i.setAction("action_upgrade_notify");
    // CLEAR_TOP finishes any activities above an existing MainActivity in its task.
    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent matching this intent and request code
    // 0, so only the newest one can launch the activity.
    final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setContentTitle(context.getString(R.string.upgrade_notification_title));
    builder.setContentText(context.getString(R.string.upgrade_notification_desc));
    builder.setTicker(context.getString(R.string.upgrade_notification_desc));
    builder.setContentIntent(pendingIntent);
    builder.setPriority(NotificationCompat.PRIORITY_MAX);
    // Auto-cancel removes the notification once the user taps it.
    builder.setAutoCancel(true);
    builder.setWhen(System.currentTimeMillis());
    builder.setSmallIcon(R.drawable.img_upgrade_notification);

    final Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
    builder.setLargeIcon(largeIcon);

    final Notification notification = builder.build();

    final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // With the fixed id 200, a repeat notification replaces the one already shown instead of
    // adding another.
    manager.notify(200, notification);

    final String category = "Notification_Upgrade_Show";
    final String action = "アップデート通知：表示";
    MemoApplication.getInstance().sendEvent(category, action);
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    // PACKAGE_REPLACED arrives for any updated package, with data such as package:com.example.app,
    // so the data string is compared with "package:" plus this app's own package name.
    if (intent != null && TextUtils.equals(intent.getAction(), Intent.ACTION_PACKAGE_REPLACED)) {
      final String localPackageName = "package:" + context.getPackageName();
      if (TextUtils.equals(localPackageName, intent.getDataString())) {
        showUpgradeNotification(context);
      }
    }
  }
}
