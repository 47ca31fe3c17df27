/*
 * An ImageView that shakes itself on demand: play swings it about its own centre and, when the
 * swing ends, calls the callback set through setOnListener.
 */
package org.garvivo.android.keigocatmemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * ガチャのカプセルを揺らすアニメーション
 */
public class GachaAnimImageView extends ImageView {

    private KisekaeCallback listener;

    public GachaAnimImageView(final Context context) {
        super(context);
    }

    public GachaAnimImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 終了時のリスナーを設定
     *
     * @param listener リスナー
     */
    public void setOnListener(final KisekaeCallback listener) {
        this.listener = listener;
    }

    /**
     * カプセルを約1.5秒揺らし、終わったらリスナーに通知する
     */
    public void play() {
        // The rotation goes from 0 to 15 degrees, but CycleInterpolator(3) turns it into three
        // sine cycles over 1500 ms. The image therefore swings between -15 and +15 degrees, about
        // 500 ms per cycle.
        final RotateAnimation animation = new RotateAnimation(0.0f, 15.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setInterpolator(new CycleInterpolator(3.0f));
        // The listener is captured here and called without a null check at the end, so a non-null
        // one must be set before play.
        animation.setAnimationListener(new GachaAnimationListener(this.listener));
        startAnimation(animation);
    }
}
