/*
 * Deferred callback that rebuilds memoEdit's text with the captured insertion at the captured
 * cursor and then moves the cursor after the inserted text.
 */
package org.garvivo.android.keigocatmemo.ui;

import org.garvivo.android.keigocatmemo.ads.DelayedCallback;

/**
 * 音声入力の結果をカーソル位置に挿入する
 */
class InputTextSetter implements DelayedCallback {

    final MainActivity activity;
    private final int cursor;
    private final String current;
    private final String append;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param cursor   カーソル位置
     * @param current  現在のテキスト
     * @param append   挿入するテキスト
     */
    InputTextSetter(final MainActivity activity, final int cursor, final String current, final String append) {
        super();
        this.activity = activity;
        this.cursor = cursor;
        this.current = current;
        this.append = append;
    }

    @Override
    public void onDelayed() {
        // cursor must lie within 0..current.length(): abcd with cursor 2 and append XY gives
        // abXYcd, and the cursor ends at 4. The text is rebuilt from the captured current, so
        // anything typed since then is replaced.
        this.activity.memoEdit.setText(this.current.substring(0, this.cursor) + this.append + this.current.substring(this.cursor));
        this.activity.memoEdit.setSelection(this.cursor + this.append.length());
    }
}
