/*
 * Text watcher that updates the remaining-character label after every change; the other two
 * callbacks do nothing.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

/**
 * 残り文字数を表示する
 */
class MemoLimitWatcher implements TextWatcher {

    final MainActivity activity;
    private final TextView limitText;

    /**
     * コンストラクタ
     *
     * @param activity  画面
     * @param limitText 残り文字数の表示
     */
    MemoLimitWatcher(final MainActivity activity, final TextView limitText) {
        super();
        this.activity = activity;
        this.limitText = limitText;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // The remaining count is 1000 minus the current length, formatted with the memo_limit
        // string. For example, 250 characters show 750, and text longer than 1000 shows a negative
        // number because nothing here clamps it.
        this.limitText.setText(String.format(this.activity.getString(R.string.memo_limit), 1000 - s.length()));
    }
}
