/*
 * Handles the text-size menu entry. It records the given dialog as the activity's memoDialog, then
 * shows the review dialog in place of the text-size selector until the reset-confirmed flag in
 * AppPrefs is set.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * 文字サイズ変更メニュー
 */
class TextSizeClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    TextSizeClickListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // The tools dialog stays open under the sub-dialog; its buttons close it via dismissMemoDialog.
        this.activity.memoDialog = this.dialog;
        // Only once isResetConfirmed returns true does this tap reach the selector directly.
        if (!AppPrefs.getInstance().isResetConfirmed()) {
            this.activity.showReviewDialog();
        } else {
            this.activity.showTextSizeSelectDialog();
        }
    }
}
