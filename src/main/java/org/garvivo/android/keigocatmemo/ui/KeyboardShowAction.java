/*
 * Deferred callback that focuses memoEdit, places the cursor at the end of the given memo, and
 * asks the input method to show the keyboard.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import org.garvivo.android.keigocatmemo.ads.DelayedCallback;

/**
 * メモ入力にフォーカスしてキーボードを表示する
 */
class KeyboardShowAction implements DelayedCallback {

    final MainActivity activity;
    private final String memo;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param memo     入力済みのメモ
     */
    KeyboardShowAction(final MainActivity activity, final String memo) {
        super();
        this.activity = activity;
        this.memo = memo;
    }

    @Override
    public void onDelayed() {
        this.activity.memoEdit.requestFocus();
        // The cursor goes after the last character of memo, for example 12 for a 12-character
        // memo. That length must not exceed memoEdit's text length, or setSelection throws.
        this.activity.memoEdit.setSelection(this.memo.length());
        final InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.activity.memoEdit, 0);
    }
}
