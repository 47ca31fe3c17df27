/*
 * Starts the platform speech recogniser in free-form mode as a result-returning request on the
 * activity; the tapped view plays no part.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * 音声入力を開始する
 */
class SpeechInputClickListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    SpeechInputClickListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The result comes back to MainActivity.onActivityResult with code 1480.
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // On a device with no recogniser, ActivityNotFoundException is caught and the tap simply
        // does nothing.
        try {
            this.activity.startActivityForResult(intent, 1480);
        } catch (final ActivityNotFoundException e) {
        }
    }
}
