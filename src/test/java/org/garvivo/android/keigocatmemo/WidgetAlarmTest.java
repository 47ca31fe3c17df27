/*
 * Robolectric tests of app start, the memo widget provider and the memo alarm flow. Each test
 * writes memo settings straight into the AppPrefs singleton, then drives the app through
 * MemoApplication.onCreate, broadcasts to MemoWidgetProvider or a fired alarm. Results are checked
 * through shadows: posted notifications, alarms found by action and widget id, rendered widget
 * views and started activities. The ALERT and PUSH actions and the alarm helper are also used by
 * ReceiversTest.
 */
package org.garvivo.android.keigocatmemo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ads.SoundPlayer;
import org.garvivo.android.keigocatmemo.provider.MemoWidgetProvider;
import org.garvivo.android.keigocatmemo.ui.MainActivity;
import org.garvivo.android.keigocatmemo.ui.MemoAlarmActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;

/** App start, widget and memo alarm. */
@RunWith(RobolectricTestRunner.class)
public class WidgetAlarmTest {
    static final String ALERT = "org.garvivo.android.keigocatmemo.alarm.ALARM_ALERT";
    static final String PUSH = "org.garvivo.android.keigocatmemo.alarm.ALARM_LOCALPUSH";
    final Application app = RuntimeEnvironment.getApplication();
    final AppPrefs prefs = AppPrefs.getInstance();
    /**
     * One hour after test start, so the memo alarm time is always in the future.
     */
    final long time = System.currentTimeMillis() + 3_600_000L;

    /**
     * Scans every scheduled alarm and returns the first whose saved intent has the given action
     * and extra_appwidget_id. An intent without that extra counts as id 0, the status-bar memo. It
     * returns null when none match, which is how tests prove a cancellation.
     */
    static ScheduledAlarm alarm(String action, int id) {
        AlarmManager am = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        for (ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (action.equals(i.getAction()) && i.getIntExtra("extra_appwidget_id", 0) == id) return a;
        }
        return null;
    }

    void send(Intent intent) {
        // Receivers run only once the main looper is idled, so results can be read as soon as this
        // returns.
        app.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void appStartShowsStatusBarMemoAndSchedulesAlarms() {
        prefs.setNotification(true);
        prefs.setMemoContents(0, "status memo");
        prefs.setMemoAlarm(0, true);
        prefs.setMemoAlarmTime(0, time);
        // Robolectric creates the application before the test body, so onCreate is run again once
        // the preferences are set. now is taken first, so the reminder delay measured below cannot
        // come out short.
        long now = System.currentTimeMillis();
        ((MemoApplication) app).onCreate();

        // Notification 2 carries the status-bar memo; apply inflates its RemoteViews so the memo
        // TextView can be read.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        View memo = n.contentView.apply(app, null);
        assertEquals("status memo", ((TextView) memo.findViewById(R.id.TextMemo)).getText().toString());
        assertEquals(time, alarm(ALERT, 0).triggerAtTime);
        long reminder = alarm(PUSH, 0).triggerAtTime - now;
        // The reminder must be due 259,200,000 ms after start, with up to 60,000 ms of slack for
        // the time onCreate takes.
        assertTrue(reminder >= 259_200_000L && reminder < 259_260_000L);
    }

    @Test
    public void widgetUpdateDrawsMemoPrefChangeRedrawsDeleteClears() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget returns a new widget id and fixes the layout the provider's RemoteViews are
        // applied to.
        int id = widgets.createWidget(MemoWidgetProvider.class, R.layout.widget_middle_text);
        prefs.setMemoContents(id, "widget memo");
        prefs.setMemoTextSize(id, 0);
        // The colour is written under the raw key with the widget id appended; #FF0000 must come
        // back as Color.RED.
        prefs.putString("pref_memo_text_color" + id, "#FF0000");
        prefs.setMemoSticky(id, 3);
        prefs.setMemoCharacter(id, 2);
        prefs.setMemoAlarm(id, true);
        prefs.setMemoAlarmTime(id, time);
        // An explicit update broadcast with an id array runs the provider's normal redraw path for
        // those widgets.
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, MemoWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));

        View view = widgets.getViewFor(id);
        TextView text = view.findViewById(R.id.TextMemo);
        assertEquals("widget memo", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        // Level 0 (the large radio in TextSizeRadioListener) renders at 17 px, level 3 (extra
        // large) at 22 px below, and level 1 is the value read back after deletion.
        assertEquals(17f, text.getTextSize(), 0.1f);
        // Sticky 3 and character 2 must resolve to the drawables at those indexes of
        // StickerRegistry's image arrays.
        assertEquals(StickerRegistry.stickyImages[3], shadowOf(((ImageView) view.findViewById(R.id.ImageBack)).getDrawable()).getCreatedFromResId());
        assertEquals(StickerRegistry.characterImages[2], shadowOf(((ImageView) view.findViewById(R.id.ImageIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ImageAlarm).getVisibility());
        // The update also schedules the memo alarm for this widget at the stored time.
        assertEquals(time, alarm(ALERT, id).triggerAtTime);

        prefs.setMemoContents(id, "changed");
        prefs.setMemoTextSize(id, 3);
        prefs.setMemoAlarm(id, false);
        // The action_pref_changed broadcast carries a single widget id rather than an array and
        // redraws just that widget.
        send(new Intent("action_pref_changed").setClass(app, MemoWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        view = widgets.getViewFor(id);
        text = view.findViewById(R.id.TextMemo);
        assertEquals("changed", text.getText().toString());
        assertEquals(22f, text.getTextSize(), 0.1f);
        // With the alarm flag off, the redraw hides the alarm icon.
        assertEquals(View.GONE, view.findViewById(R.id.ImageAlarm).getVisibility());

        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, MemoWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Deleting the widget resets its stored memo to empty text, size level 1 and alarm time 0,
        // and cancels its pending alarm.
        assertEquals("", prefs.getMemoContents(id));
        assertEquals(1, prefs.getMemoTextSize(id));
        assertEquals(0, prefs.getMemoAlarmTime(id));
        assertNull(alarm(ALERT, id));
    }

    @Test
    public void memoAlarmOpensAlarmScreenWithOpenCloseAndBack() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MemoWidgetProvider.class, R.layout.widget_middle_text);
        prefs.putLong("pref_key_last_interstitial_time", System.currentTimeMillis());
        prefs.setMemoContents(id, "wake up");
        prefs.setMemoAlarm(id, true);
        prefs.setMemoAlarmTime(id, time);
        // Every media source gets a default MediaInfo so ShadowMediaPlayer can prepare the app's
        // sounds instead of rejecting unknown sources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SoundPlayer.getInstance().loadSounds(app);
        // The alarm is scheduled directly and its PendingIntent fired at once, so the alarm
        // broadcast arrives without waiting for the trigger time.
        AlarmScheduler.scheduleAlarm(app, id);
        alarm(ALERT, id).operation.send();
        shadowOf(getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MemoAlarmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getIntExtra("extra_appwidget_id", 0));
        // Firing clears the widget's alarm flag and redraws it without the icon, so the same alarm
        // does not ring twice.
        assertFalse(prefs.isMemoAlarm(id));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.ImageAlarm).getVisibility());

        MemoAlarmActivity screen = Robolectric.buildActivity(MemoAlarmActivity.class, started).setup().get();
        assertEquals("wake up", ((TextView) screen.findViewById(R.id.TextMemo)).getText().toString());
        // The expected text is the trigger time as month/day, an ideographic space (U+3000), then
        // hour:minute, in the default locale and time zone.
        assertEquals(new SimpleDateFormat("M/d\u3000H:mm").format(time),
                ((TextView) screen.findViewById(R.id.TextDateTime)).getText().toString());
        // The private sakusakuPlayer field is read by reflection to check that the sound was set
        // from the raw resource and started.
        MediaPlayer sound = ReflectionHelpers.getField(SoundPlayer.getInstance(), "sakusakuPlayer");
        assertEquals(R.raw.sakusaku, shadowOf(sound).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound).getState());
        // BACK is consumed and the screen stays open, so only the Open and Close buttons end it.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.ButtonOpen).performClick();
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The widget id reaches MainActivity as the last path segment of the data URI, read back
        // with ContentUris.parseId.
        assertEquals(id, android.content.ContentUris.parseId(main.getData()));
        assertTrue(screen.isFinishing());

        // A second screen built from the same intent checks that Close finishes it without
        // starting any activity.
        screen = Robolectric.buildActivity(MemoAlarmActivity.class, started).setup().get();
        screen.findViewById(R.id.ButtonClose).performClick();
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
