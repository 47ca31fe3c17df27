/*
 * Base activity that provides a helper to hide the keyboard and keeps the memo dialog that stays
 * open under sub-dialogs, which dismissMemoDialog closes.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.garvivo.android.keigocatmemo.ads.AdDialog;

/**
 * 各画面の共通処理
 */
public class BaseActivity extends Activity {

    // サブダイアログの下で開いているメモダイアログ
    AdDialog memoDialog = null;

    /**
     * ソフトキーボードを隠す
     */
    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view == null) {
            // When no view has focus, the decor view's window token is used instead, so the
            // keyboard is hidden in either case.
            view = this.getWindow().getDecorView();
        }
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * メモダイアログがあれば閉じる
     */
    void dismissMemoDialog() {
        if (this.memoDialog != null) {
            this.memoDialog.cancel();
            // Clearing the field makes a second call do nothing.
            this.memoDialog = null;
        }
    }
}
