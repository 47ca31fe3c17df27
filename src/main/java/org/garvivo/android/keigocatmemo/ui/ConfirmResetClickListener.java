/*
 * Click handler that closes MainActivity's memo dialog and the given AdDialog, records in AppPrefs
 * that the reset was confirmed, and then opens the text-size change dialog. The flag is written
 * before showTextSizeChangeDialog runs.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

class ConfirmResetClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity activity
     * @param dialog dialog
     */
    ConfirmResetClickListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.activity.dismissMemoDialog();
        this.dialog.cancel();

        AppPrefs.getInstance().setResetConfirmed(true);
        this.activity.showTextSizeChangeDialog();
    }
}
