/*
 * Robolectric tests of the broadcast side of the app. They cover the reminder alarm and
 * notification 3, the reminder's timing rules, notification 200 after a package-replaced
 * broadcast, the install-referrer analytics event and the boot receiver. Outcomes are read through
 * shadows: the notification manager by id, the alarm manager, activity starts recorded on the
 * application, and log lines under the Analytics tag. replaced, send and logged wrap delivery and
 * lookup.
 */
package org.garvivo.android.keigocatmemo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.receiver.BootCompleteReceiver;
import org.garvivo.android.keigocatmemo.receiver.LocalPushAlarmReceiver;
import org.garvivo.android.keigocatmemo.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Reminder, upgrade, install referrer and boot receivers. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One shadow per test instance, queried by notification id in every test.
     */
    final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    /** Robolectric registers manifest receivers by action only, so data intents go to the registered receiver itself. */
    void replaced(String pkg) {
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REPLACED);
        // Only the first receiver matched by action is used, and the package goes in a package:
        // data URI. The two upgrade tests show that only the app's own name yields notification
        // 200.
        shadowOf(app).getReceiversForIntent(intent).get(0).onReceive(app, intent.setData(Uri.parse("package:" + pkg)));
    }

    void send(Intent intent) {
        // Broadcasts are queued on the main looper; idling it runs the receivers before the caller
        // checks anything.
        app.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    static boolean logged(String text) {
        // Matches by substring, so a short event prefix such as Install_From also matches a longer
        // logged name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) if (item.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void reminderPostsStarsFullRearmsAndOpensMain() throws Exception {
        // Nothing is scheduled in this test, so the check relies on a PUSH alarm that is already
        // pending when the test begins.
        ScheduledAlarm reminder = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(WidgetAlarmTest.PUSH, shadowOf(reminder.operation).getSavedIntent().getAction());
        // Firing the PendingIntent only queues the broadcast; the idle that follows delivers it.
        reminder.operation.send();
        shadowOf(getMainLooper()).idle();

        Notification n = notifications.getNotification(3);
        assertEquals(app.getString(R.string.local_push_message), n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(logged("Local_Push2"));
        // After it fires, a fresh PUSH alarm for id 0 must exist again, so the reminder re-arms
        // itself.
        assertNotNull(WidgetAlarmTest.alarm(WidgetAlarmTest.PUSH, 0));
        // Sending the content intent records the activity start on the application shadow instead
        // of launching anything.
        n.contentIntent.send();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("action_local_push", main.getAction());
    }

    @Test
    public void reminderTiming() {
        long now = System.currentTimeMillis();
        LocalPushAlarmReceiver receiver = new LocalPushAlarmReceiver();
        // A last launch 259,000,000 ms before now must post nothing, while one set 259,200,000 ms
        // after now must post notification 3.
        AppPrefs.getInstance().setLastLaunchTime(now - 259_000_000L);
        receiver.onReceive(app, new Intent());
        assertNull(notifications.getNotification(3));
        AppPrefs.getInstance().setLastLaunchTime(now + 259_200_000L);
        receiver.onReceive(app, new Intent());
        assertNotNull(notifications.getNotification(3));

        // Without this cancel, the notification from the step above would make the final
        // assertNull fail.
        app.getSystemService(NotificationManager.class).cancel(3);
        AppPrefs.getInstance().setLastLaunchTime(0);
        // With last launch reset to 0 and stickies 0-55 and characters 0-37 all enabled, the
        // receiver must again post nothing.
        for (int i = 0; i < 56; i++) StickerRegistry.getInstance().setStickyEnabled(i, true);
        for (int i = 0; i < 38; i++) StickerRegistry.getInstance().setCharacterEnabled(i, true);
        receiver.onReceive(app, new Intent());
        assertNull(notifications.getNotification(3));
    }

    @Test
    public void upgradeNotificationOpensUpgradeDialog() throws Exception {
        // This is the same preference setup as AdsTest's @Before step; here it comes before
        // building MainActivity, whose latest dialog is then expected to be the upgrade one.
        AppPrefs.getInstance().setWidgetSuggestState(1);
        for (String key : new String[] {"pref_key_last_interstitial_time", "pref_normal_lasttime", "pref_rectangle_lasttime"})
            AppPrefs.getInstance().putLong(key, System.currentTimeMillis());
        replaced(app.getPackageName());
        // replaced calls onReceive directly and no looper is idled, so notification 200 must be
        // posted within that call.
        Notification n = notifications.getNotification(200);
        assertEquals(app.getString(R.string.upgrade_notification_title), n.extras.getString(Notification.EXTRA_TITLE));

        n.contentIntent.send();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("action_upgrade_notify", intent.getAction());
        // Starting MainActivity with the action_upgrade_notify intent is what brings up the dialog
        // checked below.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message TextView is the first child of the first child of LayoutRoot; only the start
        // of its text is compared.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.LayoutRoot)).getChildAt(0);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("アップデートしました"));
        dialog.findViewById(R.id.ButtonClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void upgradeOfOtherPackageIsIgnored() {
        // Any package other than the app's own must leave notification 200 absent.
        replaced("org.example.other");
        assertNull(notifications.getNotification(200));
    }

    @Test
    public void installReferrerSendsEventAndBootIsReceived() {
        // The referrer value is form-encoded into the event name: '=' becomes %3D and the space
        // becomes '+'.
        send(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=a b"));
        assertTrue(logged("Install_From_utm_source%3Da+b"));
        // Clearing the log first keeps the earlier event from matching; a broadcast with no
        // referrer extra must log no Install_From event.
        ShadowLog.clear();
        send(new Intent("com.android.vending.INSTALL_REFERRER"));
        assertFalse(logged("Install_From"));

        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast is checked only for reaching a registered BootCompleteReceiver.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED)).get(0) instanceof BootCompleteReceiver);
    }
}
