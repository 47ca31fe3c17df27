/*
 * Alarm screen for one memo widget, shown over the lock screen. It renders the memo's sticky
 * image, character, text and alarm time from per-widget AppPrefs values. The widget id comes from
 * the extra_appwidget_id intent extra, defaults to 0, and is the key for every preference read.
 * The open button leads to MainActivity with a content URI for that widget. Back-key presses are
 * consumed. A sound plays on creation when that memo's alarm-sound flag is set.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.MemoUris;
import org.garvivo.android.keigocatmemo.StickerRegistry;
import org.garvivo.android.keigocatmemo.ads.AdBanner;
import org.garvivo.android.keigocatmemo.ads.AdManager;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ads.SoundPlayer;

import java.text.SimpleDateFormat;

public class MemoAlarmActivity extends BaseActivity {

    /**
     * Widget id this alarm belongs to; 0 when the intent lacks the extra.
     */
    private int appWidgetId = 0;

    /**
     * メイン画面でメモを開く
     */
    final void openMainActivity() {
        // Appends the widget id to MemoUris.CONTENT_URI, so id 12 adds "/12", and passes it to
        // MainActivity as the intent data.
        final Uri uri = ContentUris.withAppendedId(MemoUris.CONTENT_URI, this.appWidgetId);
        final Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 画面初期化
     */
    private void initViews() {
        this.setContentView(R.layout.activity_memo_alarm);
        final View openButton = this.findViewById(R.id.ButtonOpen);
        openButton.setOnClickListener(new AlarmDismissClickListener(this));

        final View closeButton = this.findViewById(R.id.ButtonClose);
        closeButton.setOnClickListener(new AlarmCloseClickListener(this));

        final ImageView stickyView = (ImageView)this.findViewById(R.id.ImageSticky);
        final ImageView characterView = (ImageView)this.findViewById(R.id.ImageCharacter);
        final TextView memoView = (TextView)this.findViewById(R.id.TextMemo);

        // The character and sticky indices index StickerRegistry arrays directly, so the stored
        // values must be within those arrays' bounds.
        final int characterIndex = AppPrefs.getInstance().getMemoCharacter(this.appWidgetId);
        final int stickyIndex = AppPrefs.getInstance().getMemoSticky(this.appWidgetId);
        final int textSizeLevel = AppPrefs.getInstance().getMemoTextSize(this.appWidgetId);
        final String color = AppPrefs.getInstance().getMemoTextColor(this.appWidgetId);
        String memoText = AppPrefs.getInstance().getMemoContents(this.appWidgetId);
        // An empty memo shows the hint text instead.
        if ("".equals(memoText)) {
            memoText = getString(R.string.memo_hint);
        }

        stickyView.setBackgroundResource(StickerRegistry.stickyImages[stickyIndex]);
        characterView.setBackgroundResource(StickerRegistry.characterImages[characterIndex]);

        float size;
        int line;
        // Level to size/lines: 0 → 17 sp and 4 lines, 1 → 14 sp and 5, 2 → 12 sp and 6, any other
        // value → 22 sp and 3. Smaller text gets more lines.
        if (textSizeLevel == 0) {
            size = 17.0f;
            line = 4;
        } else if (textSizeLevel == 1) {
            size = 14.0f;
            line = 5;
        } else if (textSizeLevel == 2) {
            size = 12.0f;
            line = 6;
        } else {
            size = 22.0f;
            line = 3;
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading "#".
        memoView.setTextColor(Color.parseColor(color));
        memoView.setText(memoText);
        memoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        memoView.setLines(line);

        final long alarmTime = AppPrefs.getInstance().getMemoAlarmTime(this.appWidgetId);
        String alarmTimeString = "";
        try {
            // The Japanese format writes month and day with kanji; the other writes M/d. Both use
            // an ideographic space and 24-hour time. If formatting fails, the time text stays
            // empty.
            if (AdManager.isJapanese()) {
                alarmTimeString = new SimpleDateFormat("M月d日\u3000H:mm").format(alarmTime);
            } else {
                alarmTimeString = new SimpleDateFormat("M/d\u3000H:mm").format(alarmTime);
            }
        } catch (final Exception e) {

        }
        final TextView timeView = (TextView)this.findViewById(R.id.TextDateTime);
        timeView.setText(alarmTimeString);
    }

    /**
     * 広告を読み込む
     */
    private void loadAd() {
        // AdBanner fills the given image and text views with an ad.
        final AdBanner adBanner = new AdBanner();
        final ImageView adImageView = (ImageView)this.findViewById(R.id.ImageAd);
        final TextView textView = (TextView)this.findViewById(R.id.TextAd);
        adBanner.show(this, adImageView, textView);
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Only the BACK key-down is consumed; returning true stops the default finish, and every
        // other event goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;

                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();
        if (intent != null) {
            // Read before initViews because every preference lookup there is keyed by this id.
            this.appWidgetId = intent.getIntExtra("extra_appwidget_id", 0);
        }

        this.initViews();
        this.loadAd();

        final Window window = this.getWindow();
        if (window != null) {
            // Lets the window show over the lock screen, dismiss a non-secure keyguard, turn the
            // screen on and allow locking while the screen is on.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
                    WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }

        // Uses the memo's own alarm-sound flag, not the app-wide isSoundEnable setting used by
        // other screens.
        final boolean soundOn = AppPrefs.getInstance().isMemoAlarmSound(this.appWidgetId);
        if (soundOn) {
            SoundPlayer.getInstance().playSakusaku();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
