/*
 * Click handler for the settings button on the main screen; it only calls showPrefDialog and keeps
 * no state of its own.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

/**
 * 設定ダイアログを表示
 */
class MainSettingsClickListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    MainSettingsClickListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.showPrefDialog();
    }
}
