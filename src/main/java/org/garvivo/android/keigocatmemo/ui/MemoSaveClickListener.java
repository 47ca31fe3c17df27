/*
 * Saves memoEdit's text for the current widget, hides the keyboard, closes the input dialog and
 * redraws the preview. It also refreshes the status-bar notification when the memo has no widget
 * and notifications are on.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.appwidget.AppWidgetManager;
import android.view.View;

import org.garvivo.android.keigocatmemo.NotificationHelper;
import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * メモを保存する
 */
class MemoSaveClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    MemoSaveClickListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Saving comes first, so the preview refresh and the notification below run after the new
        // text is stored. Any text is stored as is, with no length check here.
        AppPrefs.getInstance().setMemoContents(this.activity.widgetId, this.activity.memoEdit.getText().toString());
        this.activity.hideKeyboard();
        this.dialog.cancel();
        this.activity.refreshMemoPreview();

        // The status-bar memo (id 0) shows the new text in its notification when that is on.
        if (this.activity.widgetId == AppWidgetManager.INVALID_APPWIDGET_ID && AppPrefs.getInstance().isNotification()) {
            NotificationHelper.showMemoNotification(this.activity.getApplicationContext());
        }
    }
}
