/*
 * Closes the current dialog and opens AlarmSettingDialog for the activity's widget, then receives
 * the result as the AlarmCallback. A save schedules or cancels the alarm for widgetId, and both a
 * save and a cancel refresh the alarm view.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

import org.garvivo.android.keigocatmemo.AlarmCallback;
import org.garvivo.android.keigocatmemo.AlarmScheduler;
import org.garvivo.android.keigocatmemo.AlarmSettingDialog;
import org.garvivo.android.keigocatmemo.ads.AdDialog;

/**
 * アラーム設定ダイアログを表示し、その結果を反映する
 */
class AlarmSettingClickListener implements View.OnClickListener, AlarmCallback {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    AlarmSettingClickListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.cancel();
        // Passes this listener as the callback, so onSaved or onCancelled will run on this same
        // instance.
        new AlarmSettingDialog(this.activity, this.activity.widgetId).show(this);
    }

    @Override
    public void onSaved(final boolean alarmOn) {
        // alarmOn decides between scheduling and cancelling, so turning the alarm off also removes
        // an alarm that was already set.
        if (alarmOn) {
            AlarmScheduler.scheduleAlarm(this.activity, this.activity.widgetId);
        } else {
            AlarmScheduler.cancelAlarm(this.activity, this.activity.widgetId);
        }
        this.activity.refreshAlarmView();
    }

    @Override
    public void onCancelled() {
        this.activity.refreshAlarmView();
    }
}
