/*
 * Checks the main screen end to end: it launches MainActivity with preset AppPrefs values, then
 * reads back views, dialogs, the memo notification and broadcasts. Helpers start the activity and
 * idle the main looper, click a view in the activity or a dialog and return the newest dialog, and
 * read text from either. Memo slot 0 is the status-bar memo. A launch URI ending in a widget id
 * switches the screen to that widget's slot.
 */
package org.garvivo.android.keigocatmemo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.StickerRegistry;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * One hour in milliseconds, used to build the badge thresholds below.
     */
    static final long H = 3600000L;
    final AppPrefs prefs = AppPrefs.getInstance();

    static MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs the work posted during start-up before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Accepts either a Dialog or a MainActivity, looks up the view through whichever it is, and
     * returns the TextView's text.
     */
    static String text(Object o, int id) {
        View v = o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((MainActivity) o).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static int vis(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    static Dialog click(Object o, int id) {
        View v = o instanceof Dialog ? ((Dialog) o).findViewById(id) : ((MainActivity) o).findViewById(id);
        v.performClick();
        // Idles 200 ms after the click so delayed handlers run before the newest dialog is
        // fetched.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return ShadowDialog.getLatestDialog();
    }

    static String notificationText(int id) {
        Context c = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getNotification(id);
        // Inflates the notification's RemoteViews content to read its memo text, and returns null
        // when no notification with that id is posted. A View argument selects text(View, int),
        // the more specific overload.
        return n == null ? null : text(n.contentView.apply(c, null), R.id.TextMemo);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // The main screen opens with preview, count, stars, alarm line and the first-start dialog.
    @Test
    public void mainScreenOpens() {
        prefs.setMemoContents(0, "abc");
        prefs.setMemoSticky(0, 5);
        prefs.setMemoCharacter(0, 3);
        prefs.setMemoAlarm(0, true);
        prefs.setMemoAlarmTime(0, System.currentTimeMillis() + H);
        MainActivity a = start();
        assertEquals("abc", text(a, R.id.TextPreviewMemo));
        // Three stored characters leave 997, which is 1000 minus 3. The later counts follow the
        // same rule.
        assertEquals("残り997文字", text(a, R.id.TextLimit));
        for (int id : new int[]{R.id.ImageStar1, R.id.ImageStar2, R.id.ImageStar3, R.id.ImageStar4}) {
            assertEquals(View.VISIBLE, vis(a, id));
        }
        assertEquals(View.VISIBLE, vis(a, R.id.TextAlarmTime));
        assertFalse(text(a, R.id.TextAlarmTime).isEmpty());
        assertEquals(R.drawable.bg_03, shadowOf(a.findViewById(R.id.LayoutTop).getBackground()).getCreatedFromResId());
        assertEquals(StickerRegistry.stickyImages[5], shadowOf(a.findViewById(R.id.ImagePreviewSticky).getBackground()).getCreatedFromResId());
        assertEquals(StickerRegistry.characterImages[3], shadowOf(a.findViewById(R.id.ImagePreviewCharacter).getBackground()).getCreatedFromResId());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.ButtonHowto));
        // The first-start dialog hides the no-display row, which the setup-hint dialog shows.
        assertEquals(View.GONE, d.findViewById(R.id.LayoutNoDisplay).getVisibility());
        // A second start must not open another dialog, so the latest dialog is still d.
        start(); // not on the next start
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    // Info badge on a Wednesday not yet checked, game after 80 h, task kill after 24 h.
    @Test
    public void startRulesAndBadges() {
        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_YEAR);
        boolean wednesday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY;
        long now = System.currentTimeMillis();
        prefs.setWidgetSuggestState(1);
        // Any day other than today counts as not yet checked. On day 1 it uses 2 rather than 0.
        prefs.setLastShowComicNewDay(today == 1 ? 2 : today - 1);
        // 81 h and 25 h are past the 80 h and 24 h limits. The 79 h and 23 h values further down
        // fall short of them.
        prefs.setLastGameTapTime(now - 81 * H);
        prefs.setLastTaskkilledTime(now - 25 * H);
        MainActivity a = start();
        assertEquals(wednesday ? View.VISIBLE : View.GONE, vis(a, R.id.ImageBadgeInfo));
        assertEquals(View.VISIBLE, vis(a, R.id.ImageBadgeGame));
        assertEquals(View.VISIBLE, vis(a, R.id.ImageBadgeTaskkill));

        prefs.setLastShowComicNewDay(today);
        prefs.setLastGameTapTime(now - 79 * H);
        prefs.setLastTaskkilledTime(now - 23 * H);
        a = start();
        assertEquals(View.GONE, vis(a, R.id.ImageBadgeInfo));
        assertEquals(View.GONE, vis(a, R.id.ImageBadgeGame));
        assertEquals(View.GONE, vis(a, R.id.ImageBadgeTaskkill));

        // No game time stored yet: the badge waits 80 h from now.
        prefs.setLastGameTapTime(0);
        a = start();
        assertEquals(View.GONE, vis(a, R.id.ImageBadgeGame));
        // With nothing stored, the time is set to now, so the 80 h count starts from this launch.
        assertTrue(prefs.getLastGameTapTime() >= now);
    }

    // Preview opens the input dialog; the count follows typing; Clear; Save updates all.
    @Test
    public void writeMemo() {
        prefs.setNotification(true);
        MainActivity a = start();
        Dialog d = click(a, R.id.LayoutPreview);
        EditText edit = (EditText) d.findViewById(R.id.EditMemo);
        edit.setText("hello");
        // Five typed characters leave 995. After saving, the 8 characters of the new memo leave
        // 992.
        assertEquals("残り995文字", text(d, R.id.TextLimit));
        click(d, R.id.LayoutClear);
        assertEquals("", edit.getText().toString());
        edit.setText("new memo");
        click(d, R.id.LayoutSave);
        assertFalse(d.isShowing());
        assertEquals("new memo", prefs.getMemoContents(0));
        assertEquals("new memo", text(a, R.id.TextPreviewMemo));
        assertEquals("残り992文字", text(a, R.id.TextLimit));
        // With notifications on, the saved text of memo 0 appears in notification 2.
        assertEquals("new memo", notificationText(2));
    }

    // A widget launch URI edits that widget's memo; the status-bar memo and notification stay.
    @Test
    public void widgetLaunchEditsWidgetMemo() {
        prefs.setNotification(true);
        prefs.setMemoContents(0, "bar");
        prefs.setMemoContents(7, "widget");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("content://org.garvivo.android.keigocatmemo/7"));
        org.robolectric.android.controller.ActivityController<MainActivity> c =
                Robolectric.buildActivity(MainActivity.class, i).setup();
        MainActivity a = c.get();
        assertEquals(7, a.widgetId);
        assertEquals("widget", text(a, R.id.TextPreviewMemo));
        Dialog d = click(a, R.id.LayoutInput);
        assertEquals("widget", a.memoEdit.getText().toString());
        a.memoEdit.setText("w2");
        click(d, R.id.LayoutSave);
        assertEquals("w2", prefs.getMemoContents(7));
        assertEquals("bar", prefs.getMemoContents(0));
        // Editing a widget's memo posts no memo notification and leaves slot 0 as it was.
        assertNull(notificationText(2));
        // Its text size, too, is kept for widget 7 and pushed to the widget when the screen leaves.
        prefs.setResetConfirmed(true);
        Dialog tools = click(a, R.id.LayoutTools);
        // When editing a widget, the tools dialog hides the status-bar row.
        assertEquals(View.GONE, tools.findViewById(R.id.LayoutStatusBar).getVisibility());
        d = click(tools, R.id.LayoutTextSize);
        click(d, R.id.RadioSmall);
        click(d, R.id.ButtonYes);
        // Choosing small stores 2 for widget 7 only, and slot 0 keeps its 1.
        assertEquals(2, prefs.getMemoTextSize(7));
        assertEquals(1, prefs.getMemoTextSize(0));
        c.pause();
        // The change reaches the widget only on pause: the first broadcast recorded names widget
        // 7.
        Intent b = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("action_pref_changed", b.getAction());
        assertEquals(7, b.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    // Voice input starts the recogniser (1480); the result goes in at the cursor.
    @Test
    public void voiceInput() {
        prefs.setMemoContents(0, "ad");
        MainActivity a = start();
        Dialog d = click(a, R.id.LayoutInput);
        // The input dialog places the cursor at the end of the two-letter memo, position 2. The
        // test then moves it to position 1, between the letters.
        assertEquals(2, a.memoEdit.getSelectionStart());
        a.memoEdit.setSelection(1);
        click(d, R.id.LayoutVoice);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1480, r.requestCode);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, r.intent.getAction());
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("b", "c")));
        // The two results are joined and inserted at the cursor: a plus bc plus d gives abcd. The
        // cursor ends after the insert, at 1 + 2 = 3.
        shadowOf(a).receiveResult(r.intent, android.app.Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("abcd", a.memoEdit.getText().toString());
        assertEquals(3, a.memoEdit.getSelectionStart());
    }

    // The hint opens the suggest dialog with its toggle; How-to; toggle on turns it into the stamp link.
    @Test
    public void hintLineAndStampLink() {
        MainActivity a = start();
        // Closes the first-start dialog so the next dialog opened becomes the latest.
        click(ShadowDialog.getLatestDialog(), R.id.ButtonClose);
        Dialog d = click(a, R.id.LayoutHowToSetup);
        assertEquals(View.VISIBLE, d.findViewById(R.id.LayoutNoDisplay).getVisibility());
        // How-to opens a second dialog that has no how-to button of its own.
        Dialog how = click(d, R.id.ButtonHowto);
        assertNotSame(d, how);
        assertNull(how.findViewById(R.id.ButtonHowto));
        click(how, R.id.ButtonClose);
        // Turning the toggle on and then closing clears isHowtoSetup, which swaps the hint row for
        // the sticker link.
        click(d, R.id.ToggleNoDisplay);
        click(d, R.id.ButtonClose);
        assertFalse(d.isShowing());
        assertFalse(prefs.isHowtoSetup());
        assertEquals("LINEスタンプはこちら", text(a, R.id.TextHowtoSetup));
        // With the hint off, the same row opens the sticker page through a VIEW intent.
        click(a, R.id.LayoutHowToSetup);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getDataString().endsWith("16862"));
    }

    // Info opens the info screen, passing and clearing the badge and storing today.
    @Test
    public void infoOpensInfoScreen() {
        Calendar cal = Calendar.getInstance();
        MainActivity a = start();
        // Forces the badge on, so the click must pass it along as the extra and then hide it.
        a.findViewById(R.id.ImageBadgeInfo).setVisibility(View.VISIBLE);
        click(a, R.id.LayoutInfo);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("extra_comic_badge", false));
        assertEquals(View.GONE, vis(a, R.id.ImageBadgeInfo));
        assertEquals(cal.get(Calendar.DAY_OF_YEAR), prefs.getLastShowComicNewDay());
        click(a, R.id.LayoutInfo);
        // With a default of true, this check proves the extra is sent explicitly as false once the
        // badge was cleared.
        assertFalse(shadowOf(a).getNextStartedActivity().getBooleanExtra("extra_comic_badge", true));
    }
}
