/*
 * Closes the menu dialog, then copies the current widget's saved memo to the clipboard as plain
 * text labeled memo.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * メモをクリップボードにコピーする
 */
class CopyClipboardClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    CopyClipboardClickListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.cancel();
        // Reads the stored memo from AppPrefs rather than the text being edited, so unsaved edits
        // are not copied.
        final String memo = AppPrefs.getInstance().getMemoContents(this.activity.widgetId);
        final ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // setPrimaryClip replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(ClipData.newPlainText("memo", memo));
    }
}
