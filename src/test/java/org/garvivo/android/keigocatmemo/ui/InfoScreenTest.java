/*
 * Drives the info screen through Robolectric. Each tappable row either shows a dialog or starts an
 * activity, whose data URI or component is checked. The comic row opens ComicActivity, whose
 * WebView page, user agent and delayed toast are checked. JUnit makes a new instance per test
 * method, so every test gets a fresh InfoActivity launched with the comic badge extra set.
 */
package org.garvivo.android.keigocatmemo.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import com.mimibeiwanglu.hgf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Info screen and comic. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreenTest {
    InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
            new Intent().putExtra("extra_comic_badge", true)).setup().get();
    ShadowActivity shadow = shadowOf(info);

    /**
     * Clicks the view and returns the data URI of the activity it started. getNextStartedActivity
     * consumes that intent, so each call sees only its own click.
     */
    String tap(int id) {
        info.findViewById(id).performClick();
        return shadow.getNextStartedActivity().getDataString();
    }

    @Test
    public void howToRelatedAppsReviewLineAndTwitter() {
        info.findViewById(R.id.LayoutHowtoSetup).performClick();
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo.isShowing());
        howTo.findViewById(R.id.ButtonClose).performClick();
        assertFalse(howTo.isShowing());

        int[] ids = {R.id.LayoutApp01, R.id.LayoutApp02, R.id.LayoutApp03};
        String[] apps = {"linestampcreators", "keigocatbattery", "artiststamp"};
        // While a related app's package is absent, its row sends the user to the store page with
        // the info referrer. Once a launcher activity for that package is registered in the shadow
        // package manager, the same click starts that activity instead.
        for (int i = 0; i < 3; i++) {
            String pkg = "org.example.android." + apps[i];
            assertEquals("market://details?id=" + pkg + "&referrer=keigocatmemo_info", tap(ids[i]));
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(info.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(info.getPackageManager()).addIntentFilterForActivity(main, launcher);
            info.findViewById(ids[i]).performClick();
            assertEquals(main, shadow.getNextStartedActivity().getComponent());
        }

        // The remaining rows each open a fixed web or store address, taken from the started
        // intent's data.
        assertEquals("market://details?id=com.mimibeiwanglu.hgf", tap(R.id.LayoutReview));
        assertEquals("https://line.me/S/sticker/16862", tap(R.id.LayoutLineStamp));
        assertEquals("https://line.me/S/shop/theme/detail?id=2447f397-394d-4ab6-8faa-1c1c9a88b460", tap(R.id.LayoutLineTheme));
        assertEquals("https://twitter.com/example_artist", tap(R.id.LayoutTwitter));
    }

    @Test
    public void comicOpensPageThenWaitToast() {
        // The badge is visible because the launch intent carried the extra, and clicking the comic
        // row hides it.
        assertTrue(info.findViewById(R.id.ImageBadgeComic).isShown());
        info.findViewById(R.id.LayoutComic).performClick();
        assertFalse(info.findViewById(R.id.ImageBadgeComic).isShown());
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(ComicActivity.class.getName(), intent.getComponent().getClassName());

        // The intent InfoActivity started is replayed to build the comic screen, just as the
        // system would launch it.
        ComicActivity comic = Robolectric.buildActivity(ComicActivity.class, intent).setup().get();
        WebView web = comic.findViewById(R.id.WebComic);
        assertEquals("http://publisher.example/lite/comic/comic.php", shadowOf(web).getLastLoadedUrl());
        // The WebView's user agent has the package name appended in square brackets after a space.
        assertTrue(web.getSettings().getUserAgentString().endsWith(" [com.mimibeiwanglu.hgf]"));
        // The toast shows only once a full second has passed: there is none after 900 ms, and it
        // is present after 100 ms more.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowToast.getLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("しばらくお待ちください", ShadowToast.getTextOfLatestToast());
    }
}
