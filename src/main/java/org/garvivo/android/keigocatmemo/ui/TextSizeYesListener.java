/*
 * Confirms the text-size choice. The level staged in the activity's textSizeLevel is saved for the
 * activity's widget id, and both the given dialog and the activity's memo dialog are closed. The
 * preview is then redrawn, and the status-bar notification is refreshed when it applies.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.appwidget.AppWidgetManager;
import android.view.View;

import org.garvivo.android.keigocatmemo.NotificationHelper;
import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * 選択した文字サイズを保存する
 */
class TextSizeYesListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    TextSizeYesListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Whatever level was last staged is saved, even if the radio group was never touched this
        // time.
        AppPrefs.getInstance().setMemoTextSize(this.activity.widgetId, this.activity.textSizeLevel);
        this.dialog.cancel();
        this.activity.dismissMemoDialog();
        this.activity.refreshMemoPreview();

        // The status-bar memo (id 0) redraws its notification when that is on.
        if (this.activity.widgetId == AppWidgetManager.INVALID_APPWIDGET_ID && AppPrefs.getInstance().isNotification()) {
            NotificationHelper.showMemoNotification(this.activity.getApplicationContext());
        }
    }
}
