/*
 * Runs when a dress-up choice completes. It cancels the dialog, draws a result from
 * StickerRegistry and, if sound is enabled, plays the end sound. On a miss it plays the start
 * sound and shows a gacha ad dialog with a random character thumbnail. On a hit it plays the hit
 * sound, shows the hit dialog and makes MainActivity's dress-up badge visible. Both sound checks
 * use a single reading of the sound setting taken before the draw.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.DrawResult;
import org.garvivo.android.keigocatmemo.StickerRegistry;
import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AdManager;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ads.SoundPlayer;
import org.garvivo.android.keigocatmemo.view.KisekaeCallback;

class KisekaeCompleteCallback implements KisekaeCallback {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity activity
     * @param dialog dialog
     */
    KisekaeCompleteCallback(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onKisekaeSelected() {
        this.dialog.cancel();
        final boolean soundOn = AppPrefs.getInstance().isSoundEnable();
        // The draw happens whether or not sound is on; result.awarded alone chooses the branch
        // below.
        final DrawResult result = StickerRegistry.getInstance().draw();
        if (soundOn) {
            SoundPlayer.getInstance().playGachaEnd(this.activity.getApplicationContext());
        }
        if (!result.awarded) {
            if (soundOn) {
                SoundPlayer.getInstance().playGachaStart();
            }
            // The index from AdManager.randomIndex selects the thumbnail passed to showGachaDialog
            // with the native-ad message.
            final int index = AdManager.randomIndex(StickerRegistry.characterThumbs.length, -1);
            final int iconId = StickerRegistry.characterThumbs[index];
            this.activity.rectangleAds.showGachaDialog(this.activity, this.activity.getString(R.string.native_ad_message), iconId);
        } else {
            if (soundOn) {
                SoundPlayer.getInstance().playGachaHit(this.activity.getApplicationContext());
            }
            this.activity.showGachaHitDialog(result);
            final View view = this.activity.findViewById(R.id.ImageBadgeKisekae);
            view.setVisibility(View.VISIBLE);
        }
    }
}
