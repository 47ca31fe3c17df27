/*
 * Click handler for the close button on the alarm screen; it only finishes MemoAlarmActivity and
 * does not open the main screen.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

/**
 * アラーム画面を閉じる
 */
class AlarmCloseClickListener implements View.OnClickListener {

    final MemoAlarmActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    AlarmCloseClickListener(final MemoAlarmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.finish();
    }
}
