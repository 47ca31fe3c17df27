/*
 * Adapts Animation.AnimationListener to KisekaeCallback. Only the end event matters: it calls the
 * callback given at construction, while start and repeat do nothing.
 */
package org.garvivo.android.keigocatmemo.view;

import android.view.animation.Animation;

/**
 * アニメーション終了時にKisekaeCallbackを呼ぶ
 */
class GachaAnimationListener implements Animation.AnimationListener {

    private final KisekaeCallback callback;

    GachaAnimationListener(final KisekaeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.callback.onKisekaeSelected();
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
