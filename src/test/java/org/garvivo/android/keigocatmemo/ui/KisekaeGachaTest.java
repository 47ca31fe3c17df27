/*
 * Exercises the dress-up dialog, the gacha draw and the star charge on MainActivity, with shared
 * state in the AppPrefs and StickerRegistry singletons. Tests set registry flags first, click a
 * row on the main screen, and inspect the newest dialog. Drawable checks compare the resource id
 * each drawable was created from. Gacha runs go through spin(), which idles past the animation and
 * returns the result dialog. Stars, charge remainder and recovery time are recomputed when the
 * activity resumes.
 */
package org.garvivo.android.keigocatmemo.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.DrawResult;
import org.garvivo.android.keigocatmemo.StickerRegistry;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ads.SoundPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KisekaeGachaTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    private final MainActivity activity = controller.get();
    private final AppPrefs prefs = AppPrefs.getInstance();
    private final StickerRegistry registry = StickerRegistry.getInstance();

    private Dialog click(int id) {
        activity.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the resource id that the ImageView's background or image drawable was created from.
     * Assertions can then compare it with R.drawable ids and the StickerRegistry arrays.
     */
    private static int res(View v, boolean background) {
        ImageView i = (ImageView) v;
        return shadowOf(background ? i.getBackground() : i.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void kisekae() {
        // Thumbnail ids count from 01 while registry indices count from 0, so sticker 5 is
        // ImageStickyThumb06.
        registry.setStickyEnabled(5, true);
        registry.setStickyNew(5, true);
        Dialog d = click(R.id.LayoutKisekae);
        assertEquals(View.GONE, activity.findViewById(R.id.ImageBadgeKisekae).getVisibility());
        View s0 = d.findViewById(R.id.ImageStickyThumb01), s5 = d.findViewById(R.id.ImageStickyThumb06);
        View s9 = d.findViewById(R.id.ImageStickyThumb10);
        // An enabled sticker shows its own thumbnail, and a locked one, such as index 9, shows the
        // key image. The focus background marks the current choice, which starts at index 0.
        assertEquals(StickerRegistry.stickyThumbs[5], res(s5, false));
        assertEquals(R.drawable.img_key_sticky, res(s9, false));
        assertEquals(R.drawable.img_key_character, res(d.findViewById(R.id.ImageCharacterThumb10), false));
        assertEquals(R.drawable.img_focus_sticky, res(s0, true));
        // The second child beside a thumbnail is its new badge, shown because sticker 5 was
        // flagged new.
        View badge = ((ViewGroup) s5.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Selecting a thumbnail moves the focus and updates the preview. It also hides the badge
        // and clears the registry's new flag.
        s5.performClick();
        assertNull(s0.getBackground());
        assertEquals(R.drawable.img_focus_sticky, res(s5, true));
        assertEquals(StickerRegistry.stickyImages[5], res(d.findViewById(R.id.ImagePreviewSticky), true));
        assertEquals(View.GONE, badge.getVisibility());
        assertFalse(registry.isStickyNew(5));
        View c1 = d.findViewById(R.id.ImageCharacterThumb02);
        c1.performClick();
        assertEquals(R.drawable.img_focus_character, res(c1, true));
        assertEquals(StickerRegistry.characterImages[1], res(d.findViewById(R.id.ImagePreviewCharacter), true));

        // Tapping a locked thumbnail opens a separate dialog and leaves the selection on sticker
        // 5.
        s9.performClick();
        Dialog locked = ShadowDialog.getLatestDialog();
        assertNotSame(d, locked);
        assertNotNull(locked.findViewById(R.id.ButtonClose));
        assertEquals(R.drawable.img_focus_sticky, res(s5, true));
        locked.findViewById(R.id.ButtonClose).performClick();

        // Save writes the chosen sticker and character to memo 0. Cancel further down throws away
        // the switch to thumbnail 01, so 5 is kept.
        d.findViewById(R.id.ButtonSave).performClick();
        assertFalse(d.isShowing());
        assertEquals(5, prefs.getMemoSticky(0));
        assertEquals(1, prefs.getMemoCharacter(0));

        d = click(R.id.LayoutKisekae);
        d.findViewById(R.id.ImageStickyThumb01).performClick();
        d.findViewById(R.id.ButtonCancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(5, prefs.getMemoSticky(0));
    }

    /**
     * Expects the animation dialog, then runs the main looper for 1600 ms so the animation
     * finishes and closes. Returns the dialog shown next, which holds the result.
     */
    private Dialog spin(Dialog gacha) {
        assertNotNull(gacha.findViewById(R.id.GachaAnimView));
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertFalse(gacha.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void star(int id, int visibility) {
        assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    @Test
    public void gachaTapsAndMiss() {
        // All 56 stickers and 38 characters are already enabled, so no draw can award anything and
        // every spin is a miss.
        for (int i = 0; i < 56; i++) registry.setStickyEnabled(i, true);
        for (int i = 0; i < 38; i++) registry.setCharacterEnabled(i, true);
        // The first gacha tap shows an intro dialog with no animation, and closing it starts the
        // spin.
        Dialog first = click(R.id.LayoutGacha);
        assertNull(first.findViewById(R.id.GachaAnimView));
        first.findViewById(R.id.ButtonClose).performClick();
        Dialog miss = spin(ShadowDialog.getLatestDialog());
        assertEquals(4, prefs.getGameGachaStar());
        assertEquals(activity.getString(R.string.native_ad_message),
                ((TextView) miss.findViewById(R.id.TextMessage)).getText().toString());
        // The miss dialog's icon must be one of the character thumbnails. If none matches, i runs
        // past the array and the test fails with an exception.
        int icon = res(miss.findViewById(R.id.ImageIcon), false), i = 0;
        while (StickerRegistry.characterThumbs[i] != icon) i++;
        miss.findViewById(R.id.ButtonClose).performClick();

        // Each spin uses one star: 4 remain after the first and 3 after the second, which hides
        // the fourth star image.
        spin(click(R.id.LayoutGacha));
        assertEquals(3, prefs.getGameGachaStar());
        star(R.id.ImageStar4, View.GONE);
        prefs.setGameGachaStar(0);
        // With no stars left, the gacha opens a dialog without the animation and the count stays
        // 0.
        Dialog none = click(R.id.LayoutGacha);
        assertNull(none.findViewById(R.id.GachaAnimView));
        assertEquals(0, prefs.getGameGachaStar());
        none.findViewById(R.id.ButtonClose).performClick();
        assertFalse(none.isShowing());
        star(R.id.ImageStar1, View.GONE);
    }

    @Test
    public void gachaHit() throws Exception {
        // Gives every media source empty media info so that ShadowMediaPlayer can prepare the
        // sounds SoundPlayer loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        SoundPlayer.getInstance().loadSounds(activity);
        // Marks the intro as already seen so every click goes straight to a spin.
        prefs.setFirstGameGacha(false);
        Dialog hit;
        // Spins until a result carries the new-item image, refilling the stars to 4 after each
        // miss so spins never run out. More than 40 misses fails the test.
        for (int n = 0; (hit = spin(click(R.id.LayoutGacha))).findViewById(R.id.ImageNewItem) == null; n++) {
            assertTrue(n < 40);
            hit.findViewById(R.id.ButtonClose).performClick();
            prefs.setGameGachaStar(4);
        }
        // The scan starts at index 2, because drawRules shows that draws never award indices 0 or
        // 1, and it checks stickers first. If no sticker is new, the won item must be a character.
        int i = 2, image;
        String name = "ImageStickyThumb%02d";
        while (!registry.isStickyNew(i) && ++i < 56) ;
        if (i < 56) {
            image = StickerRegistry.stickyImages[i];
        } else {
            for (i = 2; !registry.isCharacterNew(i); i++) ;
            image = StickerRegistry.characterThumbs[i];
            name = "ImageCharacterThumb%02d";
        }
        assertEquals(image, res(hit.findViewById(R.id.ImageNewItem), false));
        star(R.id.ImageBadgeKisekae, View.VISIBLE);
        // Reads the private gachaHitPlayer: it is playing right after a hit and is in END state 2
        // s later. By then SoundPlayer holds a different player object.
        Field player = SoundPlayer.class.getDeclaredField("gachaHitPlayer");
        player.setAccessible(true);
        MediaPlayer played = (MediaPlayer) player.get(SoundPlayer.getInstance());
        assertTrue(played.isPlaying());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        assertNotSame(played, player.get(SoundPlayer.getInstance()));
        hit.findViewById(R.id.ButtonClose).performClick();
        assertFalse(hit.isShowing());
        Dialog k = click(R.id.LayoutKisekae);
        // Looks up the won thumbnail by its id name, with index i printed one-based in two digits.
        // For example, sticker index 7 becomes ImageStickyThumb08.
        View thumb = k.findViewById(activity.getResources().getIdentifier(
                String.format(name, i + 1), "id", activity.getPackageName()));
        assertEquals(View.VISIBLE, ((ViewGroup) thumb.getParent()).getChildAt(1).getVisibility());
    }

    /**
     * Stores a star count, a charge remainder and a last recovery time ago ms in the past, then
     * pauses and resumes so the activity recalculates. Afterwards the recovery time must be
     * restamped to no earlier than the moment before resuming.
     */
    private void resume(int stars, long remainder, long ago) {
        prefs.setGameGachaStar(stars);
        prefs.setStarChargeRemainder(remainder);
        prefs.setRecoverTimeForStar(System.currentTimeMillis() - ago);
        long t = System.currentTimeMillis();
        controller.pause().resume();
        assertTrue(prefs.getRecoverTimeForStar() >= t);
    }

    @Test
    public void starState() {
        // At 4 stars the count stays 4 and the remainder drops to 0, even with 900 s elapsed.
        resume(4, 1234, 900000);
        assertEquals(4, prefs.getGameGachaStar());
        assertEquals(0, prefs.getStarChargeRemainder());
        // 1 star with a 120 s remainder and 400 s elapsed yields 2 stars and a 220 s remainder.
        // The check uses integer division, so only whole seconds are compared.
        resume(1, 120000, 400000);
        assertEquals(2, prefs.getGameGachaStar());
        assertEquals(220, prefs.getStarChargeRemainder() / 1000);
        star(R.id.ImageStar2, View.VISIBLE);
        star(R.id.ImageStar3, View.GONE);
        // 2 stars with a 100 s remainder and 600 s elapsed reach 4 stars, and at 4 the remainder
        // is 0 again.
        resume(2, 100000, 600000);
        assertEquals(4, prefs.getGameGachaStar());
        assertEquals(0, prefs.getStarChargeRemainder());
        star(R.id.ImageStar4, View.VISIBLE);
    }

    @Test
    public void drawRules() {
        // Each award is keyed kind*100+index, so sticker 7 is 107 and character 7 is 207. If add
        // returns false, the same item was awarded twice.
        Set<Integer> won = new HashSet<>();
        int hits = 0;
        for (int n = 0; n < 400; n++) {
            DrawResult r = registry.draw();
            // Kind 1 is a sticker and kind 2 a character. A miss carries index -1. A hit carries
            // an index of at least 2 whose item is now enabled and flagged new.
            assertTrue(r.kind == 1 || r.kind == 2);
            if (!r.awarded) {
                assertEquals(-1, r.index);
                continue;
            }
            hits++;
            assertTrue(r.index >= 2 && won.add(r.kind * 100 + r.index));
            assertTrue(r.kind == 1 ? registry.isStickyEnabled(r.index) && registry.isStickyNew(r.index)
                    : registry.isCharacterEnabled(r.index) && registry.isCharacterNew(r.index));
        }
        // Over 400 draws, both hits and misses must occur.
        assertTrue(hits > 0 && hits < 400);
    }
}
