/*
 * Click handler that opens the sticker store page for the fixed id passed to
 * AdManager.openLineStore; nothing happens if no app can open the link.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

import org.garvivo.android.keigocatmemo.ads.AdManager;

/**
 * LINEスタンプのストアを開く
 */
class LineStampAdClickListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    LineStampAdClickListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        AdManager.openLineStore(this.activity, "16862");
    }
}
