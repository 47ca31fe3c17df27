/*
 * Robolectric tests that drive MainActivity through its Tools and Setting dialogs and check the
 * results in AppPrefs, the scheduled alarms, the clipboard, the started intents and the status-bar
 * notification. Preferences are written before the activity starts, so the activity reads them at
 * start. The helpers imported from MainScreenTest are used so that click returns the Dialog a tap
 * opens. The helpers at the end read Robolectric shadows: memoAlarm finds the memo alarm's trigger
 * time, size turns the preview's pixel size into sp, and notification fetches notification id 2.
 */
package org.garvivo.android.keigocatmemo.ui;

import static org.garvivo.android.keigocatmemo.ui.MainScreenTest.click;
import static org.garvivo.android.keigocatmemo.ui.MainScreenTest.notificationText;
import static org.garvivo.android.keigocatmemo.ui.MainScreenTest.start;
import static org.garvivo.android.keigocatmemo.ui.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.AlarmScheduler;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MemoToolsTest {
    /**
     * AppPrefs is a shared singleton, so values set here before start() are the values the new
     * activity reads.
     */
    final AppPrefs prefs = AppPrefs.getInstance();

    /**
     * Stores widget suggest state 1 before building the activity, so that value is in place when
     * start() runs.
     */
    MainActivity startQuiet() {
        prefs.setWidgetSuggestState(1);
        return start();
    }

    // Tools → Alarm; Save stores the toggles, schedules the alarm and shows the alarm line.
    @Test
    public void alarmSave() {
        MainActivity a = startQuiet();
        Dialog tools = click(a, R.id.LayoutTools);
        Dialog d = click(tools, R.id.LayoutAlarm);
        assertFalse(tools.isShowing());
        assertFalse(text(d, R.id.TextDate).isEmpty());
        assertFalse(text(d, R.id.TextTime).isEmpty());
        // Next year's date lies ahead of now whatever today is.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePickerDialog) click(d, R.id.LayoutDate)).updateDate(year, 0, 2);
        // button1 is the picker dialog's positive button; the alarm dialog's date text changes
        // only after it is pressed.
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        ((TimePickerDialog) click(d, R.id.LayoutTime)).updateTime(21, 5);
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        assertEquals(year + "/01/02", text(d, R.id.TextDate));
        assertEquals("21:05", text(d, R.id.TextTime));
        // Each toggle flips its start state; the later checks (alarm on, sound off) show that the
        // alarm starts off and sound starts on.
        click(d, R.id.ToggleAlarm);
        click(d, R.id.ToggleSound);
        click(d, R.id.ButtonSave);
        assertTrue(prefs.isMemoAlarm(0));
        assertFalse(prefs.isMemoAlarmSound(0));
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the expected time matches only if the
        // saved time is exactly 21:05:00.000.
        c.clear();
        c.set(year, 0, 2, 21, 5);
        assertEquals(c.getTimeInMillis(), prefs.getMemoAlarmTime(0));
        assertTrue(text(a, R.id.TextAlarmTime).endsWith("21:05"));
        // The time that was saved must also be the trigger time of the alarm that was scheduled.
        assertEquals(prefs.getMemoAlarmTime(0), memoAlarm(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.TextAlarmTime).getVisibility());
    }

    // Cancel keeps the old values; Save with the alarm off cancels it and hides the line.
    @Test
    public void alarmCancelAndOff() {
        // The extra 123 ms make t a value that any re-saved or minute-rounded time would change,
        // so the equality checks show nothing rewrote it.
        long t = System.currentTimeMillis() + 3600123L;
        prefs.setMemoAlarm(0, true);
        prefs.setMemoAlarmTime(0, t);
        MainActivity a = startQuiet();
        AlarmScheduler.scheduleAlarm(a, 0); // as the app does at start for a kept alarm
        Dialog d = click(click(a, R.id.LayoutTools), R.id.LayoutAlarm);
        // This toggle turns the kept alarm off, but Cancel must throw that change away.
        click(d, R.id.ToggleAlarm);
        click(d, R.id.ButtonCancel);
        assertFalse(d.isShowing());
        assertTrue(prefs.isMemoAlarm(0));
        assertEquals(t, prefs.getMemoAlarmTime(0));
        assertEquals(t, memoAlarm(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.TextAlarmTime).getVisibility());
        // Second round: the same toggle turns the alarm off again, and this time Save commits it,
        // cancels the scheduled alarm and hides the alarm line.
        d = click(click(a, R.id.LayoutTools), R.id.LayoutAlarm);
        click(d, R.id.ToggleAlarm);
        click(d, R.id.ButtonSave);
        assertFalse(prefs.isMemoAlarm(0));
        assertEquals(-1, memoAlarm(a));
        assertEquals(View.GONE, a.findViewById(R.id.TextAlarmTime).getVisibility());
    }

    // Copy puts the memo on the clipboard; Share sends it as text.
    @Test
    public void copyAndShare() {
        prefs.setMemoContents(0, "note");
        MainActivity a = startQuiet();
        Dialog tools = click(a, R.id.LayoutTools);
        click(tools, R.id.LayoutClipboard);
        assertFalse(tools.isShowing());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("note", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(click(a, R.id.LayoutTools), R.id.LayoutShare);
        // The test reads the SEND intent straight from getNextStartedActivity, so it checks what
        // the activity started itself.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("text/plain", i.getType());
        assertEquals("note", i.getStringExtra(Intent.EXTRA_TEXT));
    }

    // First time Text size goes review → "enabled" → size choice; Yes stores and applies.
    @Test
    public void textSizeFirstTime() {
        // Turns the status-bar memo on, so notification(a) at the end finds a notification whose
        // layout follows the new size.
        prefs.setNotification(true);
        MainActivity a = startQuiet();
        Dialog tools = click(a, R.id.LayoutTools);
        Dialog review = click(tools, R.id.LayoutTextSize);
        Dialog enabled = click(review, R.id.ButtonNext);
        assertFalse(review.isShowing());
        assertFalse(tools.isShowing());
        // Passing the review step stores resetConfirmed; textSizeLevelsAfterReview sets this flag
        // to skip the step.
        assertTrue(prefs.isResetConfirmed());
        Dialog select = click(enabled, R.id.ButtonClose);
        assertFalse(enabled.isShowing());
        assertNotNull(select.findViewById(R.id.RadioGroupTextSize));
        click(select, R.id.RadioXlarge);
        click(select, R.id.ButtonYes);
        assertFalse(select.isShowing());
        // RadioXlarge is stored as level 3, which shows as 22 sp and uses the xlarge notification
        // layout.
        assertEquals(3, prefs.getMemoTextSize(0));
        assertEquals(22f, size(a), 0.01f);
        assertEquals(R.layout.notification_memo_xlarge, notification(a).contentView.getLayoutId());
    }

    // After the review step Text size opens the choice at once; each level sets the preview size.
    @Test
    public void textSizeLevelsAfterReview() {
        prefs.setResetConfirmed(true);
        MainActivity a = startQuiet();
        // Parallel arrays indexed by stored level: 0 is Large (17 sp, 4 lines), 1 is Middle (14
        // sp, 5), 2 is Small (12 sp, 6) and 3 is Xlarge (22 sp, 3). Larger text gets fewer preview
        // lines.
        int[] radios = {R.id.RadioLarge, R.id.RadioMiddle, R.id.RadioSmall, R.id.RadioXlarge};
        float[] sp = {17f, 14f, 12f, 22f};
        int[] lines = {4, 5, 6, 3};
        for (int level = 0; level < 4; level++) {
            Dialog tools = click(a, R.id.LayoutTools);
            Dialog select = click(tools, R.id.LayoutTextSize);
            assertNotNull(select.findViewById(R.id.RadioGroupTextSize));
            click(select, radios[level]);
            click(select, R.id.ButtonYes);
            assertFalse(tools.isShowing());
            assertEquals(level, prefs.getMemoTextSize(0));
            assertEquals(sp[level], size(a), 0.01f);
            assertEquals(lines[level], ((TextView) a.findViewById(R.id.TextPreviewMemo)).getMaxLines());
        }
        // No keeps the stored size and closes both dialogs.
        Dialog tools = click(a, R.id.LayoutTools);
        Dialog select = click(tools, R.id.LayoutTextSize);
        click(select, R.id.RadioSmall);
        // The loop ended on level 3 (Xlarge), so 3 must still be stored after No, even though
        // Small was picked.
        click(select, R.id.ButtonNo);
        assertFalse(tools.isShowing());
        assertEquals(3, prefs.getMemoTextSize(0));
    }

    // The status-bar toggle shows and removes the status-bar memo.
    @Test
    public void statusBarToggle() {
        prefs.setMemoContents(0, "bar memo");
        MainActivity a = startQuiet();
        Dialog tools = click(a, R.id.LayoutTools);
        click(tools, R.id.ToggleStatusbar);
        assertTrue(prefs.isNotification());
        // Id 2 is the same notification id that notification() reads; the text is null once the
        // notification is removed.
        assertEquals("bar memo", notificationText(2));
        click(tools, R.id.ToggleStatusbar);
        assertFalse(prefs.isNotification());
        assertNull(notificationText(2));
    }

    // Theme backgrounds and menu colours apply at once and are kept; sound and vibration kept.
    @Test
    public void settings() {
        MainActivity a = startQuiet();
        Dialog d = click(a, R.id.LayoutSetting);
        // Swatch 11 is stored as main back 10, and menu swatch 07 as 6: each stored value is one
        // less than the swatch number.
        click(d, R.id.ImageBgColor11);
        assertEquals(R.drawable.bg_11, shadowOf(a.findViewById(R.id.LayoutTop).getBackground()).getCreatedFromResId());
        click(d, R.id.ImageMenuButtonBgColor07);
        assertEquals(10, prefs.getMainBack());
        assertEquals(6, prefs.getMainMenuButtonBack());
        assertEquals(a.getColor(R.color.bg_green), ((ColorDrawable) a.findViewById(R.id.LayoutBottom).getBackground()).getColor());
        // The chosen swatch gets a 0xFFDDDDDD background, while an unchosen one such as 03 has
        // colour 0.
        assertEquals(0xFFDDDDDD, ((ColorDrawable) d.findViewById(R.id.ImageBgColor11).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) d.findViewById(R.id.ImageBgColor03).getBackground()).getColor());
        click(d, R.id.ToggleSound);
        click(d, R.id.ToggleVibration);
        assertFalse(prefs.isSoundEnable());
        assertFalse(prefs.isVibration());
        // A fresh activity shows the bg_11 background too, so the choice was stored and not only
        // applied to the views.
        MainActivity b = start();
        assertEquals(R.drawable.bg_11, shadowOf(b.findViewById(R.id.LayoutTop).getBackground()).getCreatedFromResId());
    }

    static long memoAlarm(MainActivity a) {
        // Looks through every alarm in the shadow AlarmManager and takes the one whose saved
        // intent action ends in "ALARM_ALERT".
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(s.operation).getSavedIntent().getAction().endsWith("ALARM_ALERT")) return s.getTriggerAtMs();
        }
        // -1 means no memo alarm is scheduled, which alarmCancelAndOff expects after the alarm is
        // turned off.
        return -1;
    }

    static float size(MainActivity a) {
        TextView t = (TextView) a.findViewById(R.id.TextPreviewMemo);
        // getTextSize gives pixels; dividing by scaledDensity gives sp, for example 44 px at
        // scaledDensity 2 gives 22 sp.
        return t.getTextSize() / a.getResources().getDisplayMetrics().scaledDensity;
    }

    static android.app.Notification notification(MainActivity a) {
        // Notification id 2 from the shadow NotificationManager, read for its contentView layout.
        return shadowOf((android.app.NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }
}
