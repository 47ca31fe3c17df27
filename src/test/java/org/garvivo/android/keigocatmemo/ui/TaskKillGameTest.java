/*
 * Robolectric tests for the task-kill and game buttons: each test checks that the button's badge
 * is shown, presses the button, and then checks the badge, AppPrefs and the recorded side effects.
 * The activity is started with a MAIN/LAUNCHER intent, and addApp registers fake launcher apps
 * under that same intent so the task kill finds them. killAndRead runs one whole kill: it taps the
 * button, runs the worker looper and then the main looper until the spinner closes, and reads and
 * closes the result dialog. Kill time and game tap time live in AppPrefs, so a second start()
 * shows the same badge state.
 */
package org.garvivo.android.keigocatmemo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskKillGameTest {
    private static final long HOUR = 3600000;
    private final AppPrefs prefs = AppPrefs.getInstance();

    /**
     * This is both the start intent and the key for addResolveInfoForIntent, so a query with an
     * equal intent returns the fake apps.
     */
    private static Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
    }

    private static int badge(MainActivity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private String killAndRead(MainActivity a) {
        a.findViewById(R.id.LayoutTaskkill).performClick();
        Dialog spin = ShadowDialog.getLatestDialog();
        assertNotNull(spin.findViewById(R.id.ViewSpiner));
        // Runs only the looper of the thread named SampleWorkerThread, which must happen before
        // the main looper is advanced.
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if ("SampleWorkerThread".equals(l.getThread().getName())) shadowOf(l).idle();
        }
        // Advances the main looper clock by 3.6 s, so posts delayed up to then run; the spinner
        // must be closed by that point.
        ShadowLooper.idleMainLooper(3600, TimeUnit.MILLISECONDS);
        assertFalse(spin.isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        String text = ((TextView) result.findViewById(R.id.TextMessage)).getText().toString();
        // Closing the result dialog means the next killAndRead finds a new latest dialog.
        result.findViewById(R.id.ButtonClose).performClick();
        return text;
    }

    private static void addApp(MainActivity a, String name, int flags) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        // The package and process names are the same, and only the flags tell the two apps apart;
        // FLAG_SYSTEM marks the app that must not end up as the killed package.
        app.activityInfo.packageName = app.activityInfo.processName = name;
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.flags = flags;
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(launch(), app);
    }

    @Test
    public void taskKill() {
        MainActivity a = start();
        addApp(a, "com.other", ApplicationInfo.FLAG_HAS_CODE);
        addApp(a, "com.system", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_HAS_CODE);
        ActivityManager am = (ActivityManager) a.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(View.VISIBLE, badge(a, R.id.ImageBadgeTaskkill));
        long t = System.currentTimeMillis();
        assertEquals(a.getString(R.string.task_kill_end_for_m), killAndRead(a));
        // The shadow ActivityManager records the last package passed to killBackgroundProcesses,
        // which here is com.other and not com.system.
        assertEquals("com.other", shadowOf(am).getBackgroundPackage());
        assertEquals(1, a.taskkillState);
        assertEquals(View.GONE, badge(a, R.id.ImageBadgeTaskkill));
        assertTrue(prefs.getLastTaskkilledTime() >= t);
        long killed = prefs.getLastTaskkillTime();
        assertTrue(killed >= t);

        // A second kill right after the first gives the already-killed message and leaves the
        // stored kill time unchanged.
        assertEquals(a.getString(R.string.aleady_task_killed), killAndRead(a));
        assertEquals(killed, prefs.getLastTaskkillTime());
        assertEquals(View.GONE, badge(start(), R.id.ImageBadgeTaskkill));
    }

    @Test
    public void game() {
        // A last tap 81 hours back makes the game badge show at start.
        prefs.setLastGameTapTime(System.currentTimeMillis() - 81 * HOUR);
        MainActivity a = start();
        assertEquals(View.VISIBLE, badge(a, R.id.ImageBadgeGame));
        long t = System.currentTimeMillis();
        a.findViewById(R.id.LayoutGame).performClick();
        assertEquals(View.GONE, badge(a, R.id.ImageBadgeGame));
        assertTrue(prefs.getLastGameTapTime() >= t);
        // The log entry comes from the GameFeat stub's show(), which proves that the tap opened
        // the ad wall.
        assertFalse(ShadowLog.getLogsForTag("GameFeat").isEmpty());
        assertEquals(View.GONE, badge(start(), R.id.ImageBadgeGame));
    }
}
