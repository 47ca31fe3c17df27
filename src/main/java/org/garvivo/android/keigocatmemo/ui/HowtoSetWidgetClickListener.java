/*
 * Click handler that passes every click to MainActivity.showHowtoSetWidgetDialog and keeps no
 * state beyond the activity reference.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

/**
 * ウィジェット設定方法ダイアログを表示
 */
class HowtoSetWidgetClickListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    HowtoSetWidgetClickListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Ignores which view was clicked; any view registered with this listener opens the same
        // dialog.
        this.activity.showHowtoSetWidgetDialog();
    }
}
