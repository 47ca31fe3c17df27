/*
 * Background job for the activity's task-kill action. doInBackground passes
 * ProcessFilter.killOthers a one-item list holding this app's own package name and stores whatever
 * it returns in the activity's shared taskkillState field.
 */
package org.garvivo.android.keigocatmemo.ui;

import org.garvivo.android.keigocatmemo.ads.BackgroundCallback;
import org.garvivo.android.keigocatmemo.ads.ProcessFilter;

import java.util.ArrayList;
import java.util.List;

class TaskKillCallback implements BackgroundCallback {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    TaskKillCallback(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResult() {

    }

    /**
     * タスクキルを実行し、結果を画面に保存する
     *
     * @return 常にfalse
     */
    @Override
    public boolean doInBackground() {
        // Only this app's own package is passed.
        final List<String> packageList = new ArrayList<>();
        packageList.add(this.activity.getApplicationContext().getPackageName());
        // TaskKillAnimationListener reads this value; -1 there means nothing was killed this time.
        this.activity.taskkillState = ProcessFilter.killOthers(this.activity.getApplicationContext(), packageList);
        // Whatever killOthers returns, the outcome reaches other code only through taskkillState,
        // never through this return value.
        return false;
    }

}
