/*
 * Click handler that closes MainActivity's memo dialog and the given AdDialog, then opens this
 * app's store details page through a market URI. The dialogs are closed before the intent is
 * built, so they are gone even when no store app handles it. ActivityNotFoundException is caught
 * and ignored, so in that case the tap only closes the dialogs.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdDialog;

class MarketLinkClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    MarketLinkClickListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * ストアのアプリページを開く
     */
    @Override
    public void onClick(final View v) {
        this.activity.dismissMemoDialog();
        this.dialog.cancel();

        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.activity.getPackageName()));
            // NEW_TASK starts the store page in a separate task from MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
        }
    }
}
