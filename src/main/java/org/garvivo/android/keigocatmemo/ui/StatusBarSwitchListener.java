/*
 * Keeps the status-bar memo notification in step with a switch. The new state is saved as the
 * notification preference first, then the memo notification is shown or cancelled to match.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.widget.CompoundButton;

import org.garvivo.android.keigocatmemo.NotificationHelper;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * ステータスバー表示の切り替え
 */
class StatusBarSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    StatusBarSwitchListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        AppPrefs.getInstance().setNotification(isChecked);
        // Switching on posts the notification straight away rather than waiting for some later
        // event.
        if (isChecked) {
            NotificationHelper.showMemoNotification(this.activity.getApplicationContext());
        } else {
            NotificationHelper.cancelMemoNotification(this.activity.getApplicationContext());
        }
    }
}
