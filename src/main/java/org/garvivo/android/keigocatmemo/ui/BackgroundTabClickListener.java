/*
 * Handler for the theme thumbnails: it stores the tapped index with setMainBack, highlights only
 * the tapped thumbnail, and redraws the activity's backgrounds.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * 背景テーマを選ぶ
 */
class BackgroundTabClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final ImageView[] thumbs;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param thumbs   テーマのサムネイル
     */
    BackgroundTabClickListener(final MainActivity activity, final ImageView[] thumbs) {
        super();
        this.activity = activity;
        this.thumbs = thumbs;
    }

    @Override
    public void onClick(final View v) {
        // Each thumbnail must carry an Integer tag holding its theme index. A tag of another type
        // throws ClassCastException, and a missing tag throws NullPointerException.
        final int index = (Integer) v.getTag();
        AppPrefs.getInstance().setMainBack(index);

        // Clears every thumbnail first so that exactly one stays highlighted.
        for (final ImageView thumb : this.thumbs) {
            thumb.setBackgroundColor(Color.TRANSPARENT);
        }
        v.setBackgroundColor(Color.parseColor("#DDDDDD"));
        this.activity.applyThemeBackgrounds();
    }
}
