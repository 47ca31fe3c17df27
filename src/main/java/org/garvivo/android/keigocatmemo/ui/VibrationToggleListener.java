/*
 * Copies each new checked state of the compound button into the vibration setting of the AppPrefs
 * singleton; the button argument is not read.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.widget.CompoundButton;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;

/**
 * バイブの設定を保存する
 */
class VibrationToggleListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    VibrationToggleListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        AppPrefs.getInstance().setVibration(isChecked);
    }
}
