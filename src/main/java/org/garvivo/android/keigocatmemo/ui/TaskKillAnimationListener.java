/*
 * Runs when the task-kill animation ends. It cancels the dialog, plays a sound if enabled, picks a
 * random character icon and shows the result dialog through MainActivity's rectangleAds. The
 * message depends on activity.taskkillState: -1 gives the already-killed message; API 22 and
 * above, or state 0, gives one fixed message; any other state is formatted into a count message.
 * For every state except -1, it also moves the last task-kill time into the previous slot and
 * stores the current time.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.os.Build;
import android.view.animation.Animation;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.StickerRegistry;
import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AdManager;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ads.SoundPlayer;

/**
 * タスクキルアニメーション終了処理
 */
class TaskKillAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param dialog   ダイアログ
     */
    TaskKillAnimationListener(final MainActivity activity, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.dialog.cancel();

        if (AppPrefs.getInstance().isSoundEnable()) {
            SoundPlayer.getInstance().playSakusaku();
        }
        final int randomIndex = AdManager.randomIndex(StickerRegistry.characterThumbs.length, -1);
        final int iconId = StickerRegistry.characterThumbs[randomIndex];
        final String memoText;
        if (this.activity.taskkillState == -1) {
            memoText = this.activity.getString(R.string.aleady_task_killed);
        } else {
            // LOLLIPOP_MR1 is API 22. Example: on API 21 with taskkillState 3, task_kill_end is
            // formatted with 3; on API 23 the same state shows task_kill_end_for_m.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                memoText = this.activity.getString(R.string.task_kill_end_for_m);
            } else {
                if (this.activity.taskkillState == 0) {
                    memoText = this.activity.getString(R.string.task_kill_end_for_m);
                } else {
                    memoText = String.format(this.activity.getString(R.string.task_kill_end), this.activity.taskkillState);
                }
            }
            final long now = System.currentTimeMillis();
            // The stored time is read before it is overwritten, so the earlier kill time survives
            // as the previous one. Example: last was T1 and now is T2, so afterwards previous = T1
            // and last = T2.
            final long previous = AppPrefs.getInstance().getLastTaskkillTime();
            AppPrefs.getInstance().setLastLastTaskkilledTime(previous);
            AppPrefs.getInstance().setLastTaskkillTime(now);
        }
        this.activity.rectangleAds.showTaskKillDialog(this.activity, memoText, iconId);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
