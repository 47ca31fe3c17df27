/*
 * Sends the memo stored for the activity's current widget id to another app as plain text. The
 * given dialog is cancelled first, then an ACTION_SEND intent carrying the memo is started.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * メモを他のアプリに送る
 */
class ShareTextClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    ShareTextClickListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Cancelling before the start attempt closes the dialog even when no app accepts the text.
        this.dialog.cancel();
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, AppPrefs.getInstance().getMemoContents(this.activity.widgetId));
        // With no app for plain-text sends, ActivityNotFoundException is caught and the tap ends
        // without any message.
        try {
            this.activity.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
        }
    }
}
