/*
 * Opens InfoActivity after hiding the New badge and recording today as the day the badge was last
 * shown.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * お知らせ画面を開く
 */
class BadgeInfoClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final ImageView badge;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param badge    お知らせのNewバッジ
     */
    BadgeInfoClickListener(final MainActivity activity, final ImageView badge) {
        super();
        this.activity = activity;
        this.badge = badge;
    }

    @Override
    public void onClick(final View v) {
        // Reads visibility before the badge is hidden, so the extra tells InfoActivity whether the
        // badge was showing at the moment of the tap.
        final boolean showing = this.badge.getVisibility() == View.VISIBLE;
        this.badge.setVisibility(View.GONE);
        // Stores only the day of the year, from 1 to 366, without the year.
        AppPrefs.getInstance().setLastShowComicNewDay(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

        final Intent intent = new Intent(this.activity, InfoActivity.class);
        intent.putExtra("extra_comic_badge", showing);
        this.activity.startActivity(intent);
    }
}
