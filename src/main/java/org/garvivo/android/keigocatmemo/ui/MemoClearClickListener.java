/*
 * Empties memoEdit only; the memo saved in AppPrefs stays as it was until MemoSaveClickListener
 * stores the empty text.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

/**
 * メモ入力をクリア
 */
class MemoClearClickListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    MemoClearClickListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.memoEdit.setText("");
    }
}
