/*
 * Stores the tapped thumbnail's tag as the menu-button background index and moves the grey
 * highlight from every thumbnail to the tapped one. It then has the activity re-apply its theme
 * backgrounds, so the choice shows at once.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * メニューボタンの背景色を選ぶ
 */
class MenuBgColorSelectListener implements View.OnClickListener {

    final MainActivity activity;
    private final ImageView[] thumbs;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param thumbs   背景色のサムネイル
     */
    MenuBgColorSelectListener(final MainActivity activity, final ImageView[] thumbs) {
        super();
        this.activity = activity;
        this.thumbs = thumbs;
    }

    @Override
    public void onClick(final View v) {
        // Each thumbnail needs an Integer tag; a null tag throws when it is unboxed.
        final int index = (Integer) v.getTag();
        AppPrefs.getInstance().setMainMenuButtonBack(index);

        // Every thumbnail is cleared before the tapped view is marked, so only one stays
        // highlighted.
        for (final ImageView thumb : this.thumbs) {
            thumb.setBackgroundColor(Color.TRANSPARENT);
        }
        v.setBackgroundColor(Color.parseColor("#DDDDDD"));
        this.activity.applyThemeBackgrounds();
    }
}
