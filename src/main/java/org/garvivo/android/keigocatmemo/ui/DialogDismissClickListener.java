/*
 * Close-button handler that cancels the given AdDialog and then asks MainActivity to dismiss its
 * memo dialog. Unlike the reset-confirm handler, it writes no preferences.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdDialog;

/**
 * 閉じるボタン
 */
class DialogDismissClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity
     * @param dialog
     */
    DialogDismissClickListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.cancel();
        this.activity.dismissMemoDialog();
    }
}
