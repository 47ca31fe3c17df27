/*
 * Robolectric tests of the ad and prompt code. They cover the review counter and its dialog
 * buttons, the promotion text under pref_peron and its alert, banner and rectangle ad choice from
 * weight strings, and the house banner built from a stored config and a cached image. Before each
 * test, the ad timestamps are stamped with now and the widget suggestion state is set, and a bare
 * Activity serves tests that need no MainActivity. waitFor, click and started wrap polling, taps
 * in the latest dialog and reading the next recorded activity start.
 */
package org.garvivo.android.keigocatmemo.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;
import com.socdm.d.adgeneration.ADG;

import org.garvivo.android.keigocatmemo.ui.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Review prompt, promotion dialog, banners and rectangle ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    final AppPrefs prefs = AppPrefs.getInstance();
    /**
     * Replaced by a MainActivity in tests that need the full screen; started() reads through its
     * application, which every activity shares.
     */
    Activity activity;

    @Before
    public void keepConfigs() {
        long now = System.currentTimeMillis();
        for (String key : new String[] {"pref_key_last_interstitial_time", "pref_normal_lasttime", "pref_rectangle_lasttime", "pref_peron_get_time"})
            prefs.putLong(key, now);
        prefs.setWidgetSuggestState(1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Polls up to 200 times with 10 ms sleeps, about 2 seconds, and idles the main looper each
     * round so work posted back to it can finish. It fails through assertTrue if the condition
     * still does not hold.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(int id) {
        // Always acts on the most recently shown dialog, so each click hits whatever the previous
        // step opened.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    String started() {
        // Returns the data URI of the next recorded activity start; if nothing was started,
        // getNextStartedActivity gives null and this throws.
        return shadowOf(activity.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void reviewPromptAtTenthCountLeadsToRating() {
        // At count 10, building MainActivity shows the review dialog. Its Yes opens a second
        // dialog, whose Yes closes it, sets the count to -1 and opens the app's store page.
        prefs.putInt("pref_key_new_review_count", 10);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.ButtonYes);
        Dialog second = ShadowDialog.getLatestDialog();
        click(R.id.ButtonYes);
        assertFalse(second.isShowing());
        assertEquals(-1, prefs.getInt("pref_key_new_review_count", 0));
        assertEquals("market://details?id=com.mimibeiwanglu.hgf", started());
    }

    @Test
    public void reviewCountAndDialogRules() {
        // A first call with no stored count must leave 6; after that, 9 rises to 10 and -1 stays
        // -1, and none of these calls shows a dialog.
        ReviewPrompt.checkReview(activity);
        assertEquals(6, prefs.getInt("pref_key_new_review_count", 0));
        for (int count : new int[] {9, -1}) {
            prefs.putInt("pref_key_new_review_count", count);
            ReviewPrompt.checkReview(activity);
            assertEquals(count == 9 ? 10 : -1, prefs.getInt("pref_key_new_review_count", 0));
        }
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        int yes = R.id.ButtonYes, no = R.id.ButtonNo, close = R.id.ButtonClose;
        // Each row is a tap sequence on the review dialogs starting from count 10, paired with the
        // count expected after it. Close alone, or Yes then Close, gives 0; every other path gives
        // -1. The getInt default of 5 matches no expected value, so a missing key fails.
        int[][] taps = {{close}, {yes, close}, {yes, no}, {no, close}, {no, no}, {no, yes}};
        int[] counts = {0, 0, -1, -1, -1, -1};
        for (int i = 0; i < taps.length; i++) {
            prefs.putInt("pref_key_new_review_count", 10);
            ReviewPrompt.checkReview(activity);
            assertEquals(10, prefs.getInt("pref_key_new_review_count", 0));
            for (int id : taps[i]) click(id);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(counts[i], prefs.getInt("pref_key_new_review_count", 5));
        }
        // One of the No paths must have opened a feedback URI whose query holds the language,
        // package and version.
        assertEquals("http://feedback.example/m/feedback.php?l=en&pkg=com.mimibeiwanglu.hgf&v=1.0", started());
    }

    @Test
    public void promotionAfterThreeStartsOpensStoreWithReferrer() throws Exception {
        // Fields are split on ###. promotionTextRules shows that the first is an id, the second
        // the package and the last two the Japanese and English messages.
        prefs.putString("pref_peron", "7###org.example.promo###a###b###日本語###Try this app");
        // Over four starts the launch counter goes 1, 2, 3 and then stays at 3; only the fourth
        // start must also produce the alert. waitFor polls until both conditions are met.
        for (int i = 1; i <= 4; i++) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            int starts = i;
            waitFor(() -> prefs.getInt("pref_peron_launch_count", 0) == Math.min(starts, 3)
                    && (starts < 4 || ShadowAlertDialog.getLatestAlertDialog() != null));
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Try this app", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Accepting opens the store URI for the promoted package with a referrer parameter
        // attached.
        assertEquals("market://details?id=org.example.promo&referrer=peron_hgf", started());
    }

    /**
     * Runs a PeronCheckTask on the calling thread with the given stored text and returns it so its
     * chosen packageId and text can be read.
     */
    PeronCheckTask check(String text) {
        prefs.putString("pref_peron", text);
        PeronCheckTask task = new PeronCheckTask(new PeronNotifier(), activity);
        task.run();
        return task;
    }

    @Test
    public void promotionTextRules() {
        // The first qualifying check only raises the launch count to 1 and chooses no package.
        assertEquals("", check("1###org.example.p###a###b###ja###en").packageId);
        assertEquals(1, prefs.getInt("pref_peron_launch_count", 0));
        prefs.putInt("pref_peron_launch_count", 3);
        // With the count at 3, a text with only five fields is rejected.
        assertEquals("", check("1###org.example.p###a###b###ja").packageId);
        // A text naming this app's own package is rejected, but its id 1 is recorded as
        // pref_peroned_id.
        assertEquals("", check("1###" + activity.getPackageName() + "###a###b###ja###en").packageId);
        assertEquals(1, prefs.getInt("pref_peroned_id", 0));
        // Id 1, now recorded, is rejected even for another package; id 2 is accepted and gives the
        // English text under Locale.US.
        assertEquals("", check("1###org.example.p###a###b###ja###en").packageId);
        PeronCheckTask task = check("2###org.example.p###a###b###ja###en");
        assertEquals("org.example.p", task.packageId);
        assertEquals("en", task.text);
        // Locale.setDefault is JVM-wide, so it is restored in finally to keep later tests on
        // Locale.US.
        Locale.setDefault(Locale.JAPAN);
        try {
            assertEquals("ja", check("3###org.example.p###a###b###ja###en").text);
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void bannerHouseBannerAndRectangleDialogs() throws Exception {
        // Both weight strings are four comma-separated numbers; with 100,0,100,0 the banner
        // container must hold an ADG view.
        prefs.putString("pref_normal_sdk", "100,0,100,0");
        prefs.putString("pref_rectangle_sdk", "100,0,100,0");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((LinearLayout) activity.findViewById(R.id.LayoutAd)).getChildAt(0) instanceof ADG);
        TextView houseText = activity.findViewById(R.id.TextAd);
        // The house text arrives asynchronously, hence the polling before its value is compared.
        waitFor(() -> houseText.getText().length() > 0);
        assertEquals("Sample Facebook", houseText.getText().toString());
        ImageView houseImage = activity.findViewById(R.id.ImageAd);
        assertEquals(R.drawable.img_icon_charging_default, shadowOf(houseImage.getDrawable()).getCreatedFromResId());
        houseText.performClick();
        assertEquals("http://www.facebook.com/pages/Sample-Page/100000000000000", started());

        // The private rectangleAds field is read by reflection. Each dialog must embed the current
        // ADG view, and closing it must replace adgView with a new instance, so the next dialog
        // gets a fresh one.
        RectangleAds rectangle = ReflectionHelpers.getField(activity, "rectangleAds");
        for (int dialogs = 0; dialogs < 2; dialogs++) {
            ADG ad = rectangle.adgView;
            if (dialogs == 0) rectangle.showGachaDialog(activity, "message", R.drawable.icon);
            else rectangle.showTaskKillDialog(activity, "message", R.drawable.icon);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertSame(ad, ((LinearLayout) dialog.findViewById(R.id.ad_container)).getChildAt(0));
            assertEquals("message", ((TextView) dialog.findViewById(R.id.TextMessage)).getText().toString());
            click(R.id.ButtonClose);
            assertFalse(dialog.isShowing());
            assertNotSame(ad, rectangle.adgView);
        }
        // The rectangle impression must have been logged under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(item -> item.msg.contains("ImpRectangle_ADG")));
    }

    @Test
    public void adWeights() {
        // A bare layout with the LayoutAd id gives BannerAds a container without inflating
        // MainActivity.
        LinearLayout layout = new LinearLayout(activity);
        layout.setId(R.id.LayoutAd);
        activity.setContentView(layout);
        // Each round pairs weights, locale and expected type. 100,0,0,100 selects type 2 under US
        // but type 1 under JAPAN, and the unparsable a,b,c,d falls back to type 1. Only type 1
        // leaves a rectangle adgView.
        String[] weights = {"100,0,0,100", "100,0,0,100", "a,b,c,d"};
        Locale[] locales = {Locale.US, Locale.JAPAN, Locale.US};
        int[] types = {2, 1, 1};
        try {
            for (int i = 0; i < weights.length; i++) {
                Locale.setDefault(locales[i]);
                prefs.putString("pref_normal_sdk", weights[i]);
                prefs.putString("pref_rectangle_sdk", weights[i]);
                BannerAds banner = new BannerAds(activity);
                banner.loadSelectedAd();
                RectangleAds rectangle = new RectangleAds(activity);
                rectangle.selectAndLoad();
                assertEquals(types[i], (int) ReflectionHelpers.getField(banner, "adType"));
                assertEquals(types[i], (int) ReflectionHelpers.getField(rectangle, "adType"));
                assertEquals(types[i] == 1, rectangle.adgView != null);
            }
        } finally {
            Locale.setDefault(Locale.US);
        }
        // Three rounds leave two children in the layout, matching the two rounds that selected
        // type 1.
        assertEquals(2, layout.getChildCount());
    }

    @Test
    public void houseBannerFromKeptConfigAndCachedImage() throws Exception {
        // Comma-separated fields; the test then expects the English text, the link URL on click,
        // and the image ad.png cached under files/interstitial, named like the last segment of the
        // image URL.
        prefs.putString("pref_key_interstitial_str", "url,日本語,English,http://link.example/,http://img.example/ad.png");
        File dir = new File(activity.getFilesDir(), "interstitial");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ad.png"))) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView image = new ImageView(activity);
        TextView text = new TextView(activity);
        // show fills the views asynchronously, so the test polls on the text before checking the
        // 3-pixel-wide cached bitmap.
        new AdBanner().show(activity, image, text);
        waitFor(() -> text.getText().length() > 0);
        assertEquals("English", text.getText().toString());
        assertEquals(3, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        text.performClick();
        assertEquals("http://link.example/", started());
    }
}
