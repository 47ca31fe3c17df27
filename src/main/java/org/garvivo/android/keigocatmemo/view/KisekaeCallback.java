package org.garvivo.android.keigocatmemo.view;

/**
 * ガチャのアニメーション終了を通知する
 */
public interface KisekaeCallback {

    /**
     * アニメーション終了時に呼ばれる
     */
    void onKisekaeSelected();
}
