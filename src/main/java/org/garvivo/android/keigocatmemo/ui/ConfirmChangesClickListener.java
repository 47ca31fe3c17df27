/*
 * Saves the sticky and character indices chosen in the dialog for the current widget, then closes
 * the dialog and redraws the memo preview.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * きせかえを保存する
 */
class ConfirmChangesClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    ConfirmChangesClickListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Both values come from the activity's selection fields, so nothing is stored until this
        // button is tapped.
        AppPrefs.getInstance().setMemoSticky(this.activity.widgetId, this.activity.selectedStickyIndex);
        AppPrefs.getInstance().setMemoCharacter(this.activity.widgetId, this.activity.selectedCharacterIndex);
        this.dialog.cancel();
        this.activity.refreshMemoPreview();
    }
}
