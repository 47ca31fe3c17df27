/*
 * Button handler for the first-gacha dialog: it closes that dialog and then opens the gacha dialog
 * through showGachaDialog.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdDialog;

/**
 * 初回ガチャ：閉じて星を使わずにガチャを引く
 */
class FirstGachaCloseListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    FirstGachaCloseListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.cancel();
        this.activity.showGachaDialog();
    }
}
