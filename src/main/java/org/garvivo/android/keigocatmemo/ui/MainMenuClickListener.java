/*
 * One handler serves every main-menu tile and picks the activity action from the clicked view's
 * id; an id that matches no branch is ignored.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ads.GameLauncher;

/**
 * メインメニューのクリック
 */
class MainMenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    MainMenuClickListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.LayoutInput) {
            this.activity.showMemoInputDialog();
        } else if (id == R.id.LayoutKisekae) {
            // The dress-up badge is only hidden, with nothing stored, unlike the task-kill and
            // game tiles.
            this.activity.findViewById(R.id.ImageBadgeKisekae).setVisibility(View.GONE);
            this.activity.showKisekaeDialog();
        } else if (id == R.id.LayoutTools) {
            this.activity.showMemoToolsDialog();
        } else if (id == R.id.LayoutTaskkill) {
            // For the task-kill and game tiles, the tap time is saved and the New badge hidden
            // before the action starts; the stored time is what can bring the badge back later.
            AppPrefs.getInstance().setLastTaskkilledTime(System.currentTimeMillis());
            this.activity.findViewById(R.id.ImageBadgeTaskkill).setVisibility(View.GONE);
            this.activity.showTaskkillDialog();
        } else if (id == R.id.LayoutGame) {
            AppPrefs.getInstance().setLastGameTapTime(System.currentTimeMillis());
            this.activity.findViewById(R.id.ImageBadgeGame).setVisibility(View.GONE);
            GameLauncher.launch(this.activity);
        } else if (id == R.id.LayoutGacha) {
            this.activity.onGachaTapped();
        }
    }
}
