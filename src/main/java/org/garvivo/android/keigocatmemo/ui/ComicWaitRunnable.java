/*
 * Runnable posted by ComicActivity one second after creation. It shows a long toast asking the
 * user to wait, using the application context instead of the activity window.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.content.Context;
import android.widget.Toast;

class ComicWaitRunnable implements Runnable {

    final ComicActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    ComicWaitRunnable(final ComicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        final Context context = this.activity.getApplicationContext();
        final String message = "しばらくお待ちください";
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
