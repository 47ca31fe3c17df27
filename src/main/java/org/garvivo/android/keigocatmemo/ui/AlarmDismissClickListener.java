/*
 * Alarm-screen click handler that calls openMainActivity and then finishes MemoAlarmActivity, so
 * the main screen takes the place of the alarm screen.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

/**
 * メイン画面でメモを開いてアラーム画面を閉じる
 */
class AlarmDismissClickListener implements View.OnClickListener {

    final MemoAlarmActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    AlarmDismissClickListener(final MemoAlarmActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.openMainActivity();
        this.activity.finish();
    }
}
