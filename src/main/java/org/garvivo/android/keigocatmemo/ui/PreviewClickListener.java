/*
 * Opens the activity's memo input dialog on any tap it is registered for; which view was tapped is
 * not used.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

/**
 * メモ入力ダイアログを表示
 */
class PreviewClickListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    PreviewClickListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.showMemoInputDialog();
    }
}
