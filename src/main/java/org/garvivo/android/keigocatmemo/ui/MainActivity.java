/*
 * Runs the launch screen. It previews a memo's sticker background, character, text size and alarm,
 * and opens dialogs for memo input, memo tools, kisekae, preferences, task kill and gacha. The
 * widgetId field is set from the launch intent in handleLaunchIntent, and almost every AppPrefs
 * memo getter and setter is keyed by it. onResume therefore handles the intent before refreshAll
 * redraws the preview, and onPause broadcasts the current widgetId to MemoWidgetProvider. A star
 * counter (at most 4, one more per 5 minutes) is kept in AppPrefs by updateStarState and spent by
 * onGachaTapped. Every dialog is an AdDialog whose buttons get listener objects that take this
 * activity.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mimibeiwanglu.hgf.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.promo.Sequences;

import org.garvivo.android.keigocatmemo.DialogCloseListener;
import org.garvivo.android.keigocatmemo.DrawResult;
import org.garvivo.android.keigocatmemo.MemoApplication;
import org.garvivo.android.keigocatmemo.NotificationHelper;
import org.garvivo.android.keigocatmemo.StickerRegistry;
import org.garvivo.android.keigocatmemo.UpgradeDialog;
import org.garvivo.android.keigocatmemo.ads.AdBanner;
import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.garvivo.android.keigocatmemo.ads.BannerAds;
import org.garvivo.android.keigocatmemo.ads.PeronNotifier;
import org.garvivo.android.keigocatmemo.ads.RectangleAds;
import org.garvivo.android.keigocatmemo.ads.ReviewPrompt;
import org.garvivo.android.keigocatmemo.ads.Scheduler;
import org.garvivo.android.keigocatmemo.ads.SoundPlayer;
import org.garvivo.android.keigocatmemo.provider.MemoWidgetProvider;
import org.garvivo.android.keigocatmemo.view.GachaAnimImageView;

/**
 * 起動時に表示される画面
 * メモの背景の「きせかえパック」を表示したり、
 * 情報の閲覧の導線を出したりするActivity
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * View ids of the 56 sticker thumbnails in the kisekae dialog. A thumbnail's position in this
     * array is its sticker index: showKisekaeDialog stores it as the view's tag and passes it to
     * StickerRegistry, so the order must match the registry's order.
     */
    final static private int[] stickyThumbIds = new int[] {
            R.id.ImageStickyThumb01,
            R.id.ImageStickyThumb02,
            R.id.ImageStickyThumb03,
            R.id.ImageStickyThumb04,
            R.id.ImageStickyThumb05,
            R.id.ImageStickyThumb06,
            R.id.ImageStickyThumb07,
            R.id.ImageStickyThumb08,
            R.id.ImageStickyThumb09,
            R.id.ImageStickyThumb10,
            R.id.ImageStickyThumb11,
            R.id.ImageStickyThumb12,
            R.id.ImageStickyThumb13,
            R.id.ImageStickyThumb14,
            R.id.ImageStickyThumb15,
            R.id.ImageStickyThumb16,
            R.id.ImageStickyThumb17,
            R.id.ImageStickyThumb18,
            R.id.ImageStickyThumb19,
            R.id.ImageStickyThumb20,
            R.id.ImageStickyThumb21,
            R.id.ImageStickyThumb22,
            R.id.ImageStickyThumb23,
            R.id.ImageStickyThumb24,
            R.id.ImageStickyThumb25,
            R.id.ImageStickyThumb26,
            R.id.ImageStickyThumb27,
            R.id.ImageStickyThumb28,
            R.id.ImageStickyThumb29,
            R.id.ImageStickyThumb30,
            R.id.ImageStickyThumb31,
            R.id.ImageStickyThumb32,
            R.id.ImageStickyThumb33,
            R.id.ImageStickyThumb34,
            R.id.ImageStickyThumb35,
            R.id.ImageStickyThumb36,
            R.id.ImageStickyThumb37,
            R.id.ImageStickyThumb38,
            R.id.ImageStickyThumb39,
            R.id.ImageStickyThumb40,
            R.id.ImageStickyThumb41,
            R.id.ImageStickyThumb42,
            R.id.ImageStickyThumb43,
            R.id.ImageStickyThumb44,
            R.id.ImageStickyThumb45,
            R.id.ImageStickyThumb46,
            R.id.ImageStickyThumb47,
            R.id.ImageStickyThumb48,
            R.id.ImageStickyThumb49,
            R.id.ImageStickyThumb50,
            R.id.ImageStickyThumb51,
            R.id.ImageStickyThumb52,
            R.id.ImageStickyThumb53,
            R.id.ImageStickyThumb54,
            R.id.ImageStickyThumb55,
            R.id.ImageStickyThumb56,
    };

    /**
     * View ids of the 38 character thumbnails in the kisekae dialog. As with the sticker ids, the
     * array position is the character index used as the tag and as the StickerRegistry index.
     */
    final static private int[] characterThumbIds = new int[]{
            R.id.ImageCharacterThumb01,
            R.id.ImageCharacterThumb02,
            R.id.ImageCharacterThumb03,
            R.id.ImageCharacterThumb04,
            R.id.ImageCharacterThumb05,
            R.id.ImageCharacterThumb06,
            R.id.ImageCharacterThumb07,
            R.id.ImageCharacterThumb08,
            R.id.ImageCharacterThumb09,
            R.id.ImageCharacterThumb10,
            R.id.ImageCharacterThumb11,
            R.id.ImageCharacterThumb12,
            R.id.ImageCharacterThumb13,
            R.id.ImageCharacterThumb14,
            R.id.ImageCharacterThumb15,
            R.id.ImageCharacterThumb16,
            R.id.ImageCharacterThumb17,
            R.id.ImageCharacterThumb18,
            R.id.ImageCharacterThumb19,
            R.id.ImageCharacterThumb20,
            R.id.ImageCharacterThumb21,
            R.id.ImageCharacterThumb22,
            R.id.ImageCharacterThumb23,
            R.id.ImageCharacterThumb24,
            R.id.ImageCharacterThumb25,
            R.id.ImageCharacterThumb26,
            R.id.ImageCharacterThumb27,
            R.id.ImageCharacterThumb28,
            R.id.ImageCharacterThumb29,
            R.id.ImageCharacterThumb30,
            R.id.ImageCharacterThumb31,
            R.id.ImageCharacterThumb32,
            R.id.ImageCharacterThumb33,
            R.id.ImageCharacterThumb34,
            R.id.ImageCharacterThumb35,
            R.id.ImageCharacterThumb36,
            R.id.ImageCharacterThumb37,
            R.id.ImageCharacterThumb38,
    };

    /**
     * View ids of the 11 main-background thumbnails in the preference dialog. Their positions line
     * up with the 11 entries of bgDrawableIds and with the value stored by getMainBack.
     */
    final static private int[] bgColorThumbIds = new int[] {
            R.id.ImageBgColor01,
            R.id.ImageBgColor02,
            R.id.ImageBgColor03,
            R.id.ImageBgColor04,
            R.id.ImageBgColor05,
            R.id.ImageBgColor06,
            R.id.ImageBgColor07,
            R.id.ImageBgColor08,
            R.id.ImageBgColor09,
            R.id.ImageBgColor10,
            R.id.ImageBgColor11,
    };

    /**
     * View ids of the 7 menu-background thumbnails in the preference dialog. Their positions line
     * up with the 7 entries of bgColorIds and with the value stored by getMainMenuButtonBack.
     */
    final static private int[] menuBgColorThumbIds = new int[] {
            R.id.ImageMenuButtonBgColor01,
            R.id.ImageMenuButtonBgColor02,
            R.id.ImageMenuButtonBgColor03,
            R.id.ImageMenuButtonBgColor04,
            R.id.ImageMenuButtonBgColor05,
            R.id.ImageMenuButtonBgColor06,
            R.id.ImageMenuButtonBgColor07,
    };

    // Preview部分
    private ImageView previewStickyImage = null;
    /**
     * The preview fields stay null until bindPreviewViews runs inside initViews from onCreate.
     * refreshMemoPreview dereferences them, so it may only run after onCreate.
     */
    private ImageView previewCharacterImage = null;
    private TextView previewMemoText = null;
    /**
     * Shows the remaining character allowance, computed as 1000 minus the memo length.
     */
    private TextView limitText = null;

    // きせかえダイアログ
    private View kisekaeView = null;

    // メモ入力ダイアログ
    EditText memoEdit = null;

    // 広告ヘルパー
    RectangleAds rectangleAds = null;

    // きせかえダイアログ
    int selectedStickyIndex = 0;
    /**
     * Both selection indices are reloaded from AppPrefs for the current widgetId each time
     * showKisekaeDialog opens, so a selection left over from an earlier opening does not carry
     * over.
     */
    int selectedCharacterIndex = 0;

    // タスクキル
    int taskkillState = 0;

    // 設定するウィジェットのID
    // 0の場合は、ステータスバー用
    int widgetId = 0;

    // テキストサイズ
    int textSizeLevel = 1;

    // 1回動いているか否か
    private boolean intentHandled = false;

    // 背景テーマID
    final int[] bgDrawableIds = new int[]{
            R.drawable.bg_01,
            R.drawable.bg_02,
            R.drawable.bg_03,
            R.drawable.bg_04,
            R.drawable.bg_05,
            R.drawable.bg_06,
            R.drawable.bg_07,
            R.drawable.bg_08,
            R.drawable.bg_09,
            R.drawable.bg_10,
            R.drawable.bg_11,
    };

    /**
     * Indexed by the stored menu-button background in applyThemeBackgrounds and kept in the same
     * order as menuBgColorThumbIds. A stored value outside 0..6 would index past the end of this
     * array.
     */
    final int[] bgColorIds = new int[]{
            R.color.base,
            R.color.bg_pink,
            R.color.bg_blue,
            R.color.bg_light_blue,
            R.color.bg_yellow,
            R.color.bg_orange,
            R.color.bg_green,
    };

    /**
     * 星が足りない時に、ダイアログを表示する
     */
    @SuppressLint("InflateParams")
    private void showNotEnoughStarDialog() {
        final View dialogRootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_not_enogh_star, null);

        // The dialog is shown before its close button is wired up. The listener is attached
        // straight after show on the same thread, so it is in place before any tap can be handled.
        final AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);
        dialog.show();

        dialogRootView.findViewById(R.id.ButtonClose).setOnClickListener(new DialogCancelRefreshListener(this, dialog));

    }

    /***
     * 星の状態を更新する
     * 最大星4つ
     * 5分経過ごとに1つ回復する
     */
    private void updateStarState() {
        // The current time is read once so that the elapsed-time calculation and the recovery
        // timestamp written at the end use the same instant.
        long now = System.currentTimeMillis();
        // 前の状態で表示
        int currentStarCount = 4;

        // 前の状態で保持
        int storedStarCount = AppPrefs.getInstance().getGameGachaStar();

        // While the count is full no recovery time builds up, so the carried remainder is cleared.
        // The stored count stays 4, and the default currentStarCount of 4 is what gets displayed.
        if(storedStarCount == 4) {
            // フル状態の場合
            // 事前処理を行う
            // 状態更新が行われるとき、lastTime秒を0にする
            AppPrefs.getInstance().setStarChargeRemainder(0);
        }
        else {
            // 未充電状態の場合

            // 最終更新時点を取得して、そこから現在までにstarが何回入ったかを計算する
            long storedTime = AppPrefs.getInstance().getRecoverTimeForStar();


            // みじゅうで経過した時間 => 300000 で1星が入る
            long currentInterval = AppPrefs.getInstance().getStarChargeRemainder() + Math.abs(now - storedTime);

            // charge is the number of whole 5-minute periods (300000 ms) in the accumulated
            // interval. Example: stored 1, remainder 120000 and 500000 ms elapsed give an interval
            // of 620000, so charge is 2. Math.abs means a clock moved backwards still counts as
            // elapsed time.
            int charge = (int)(currentInterval / (1000 * 60 * 5));
            // Reaching or passing 4 caps the count: the remainder is cleared and currentStarCount
            // keeps its default of 4. Example: stored 3 with an interval of 300000 gives 3 + 1,
            // which is full.
            if(storedStarCount + charge >= 4) {
                // フルになった場合
                // ミリ秒は0にする
                AppPrefs.getInstance().setStarChargeRemainder(0);
            }
            else {
                // The part of a period less than 300000 ms is carried forward, so partial progress
                // survives the timestamp reset below. In the example above, 620000 leaves 20000
                // and the count becomes 3.
                AppPrefs.getInstance().setStarChargeRemainder(currentInterval % (1000 * 60 * 5));
                currentStarCount = storedStarCount + charge;

            }
            // Writes back either the capped 4 or the partially recovered count, so the stored
            // value never goes above 4 on this path.
            AppPrefs.getInstance().setGameGachaStar(currentStarCount);
        }

        // The timestamp is moved to now on every call, full or not. The next call then measures
        // only new time, and the carried remainder accounts for the unfinished period, so calling
        // this twice in a row adds nothing.
        AppPrefs.getInstance().setRecoverTimeForStar(now);

        // 星の数をUIに設定する
        updateStarImages(currentStarCount);

    }

    /***
     * 星の表示を更新する
     */
    private void updateStarImages(int currentStarCount) {
        // The views are looked up from activity_main on every call, so this needs the content view
        // set by initViews.
        ImageView star1 = (ImageView)findViewById(R.id.ImageStar1);
        ImageView star2 = (ImageView)findViewById(R.id.ImageStar2);
        ImageView star3 = (ImageView)findViewById(R.id.ImageStar3);
        ImageView star4 = (ImageView)findViewById(R.id.ImageStar4);

        // A count of 0 hides all four stars, and any count of 4 or more shows all four. A negative
        // count matches no branch and leaves the stars as they were.
        if(currentStarCount == 0) {
            star1.setVisibility(View.GONE);
            star2.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);
        }
        else if(currentStarCount == 1) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.GONE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);
        }
        else if(currentStarCount == 2) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.GONE);
            star4.setVisibility(View.GONE);
        }
        else if(currentStarCount == 3) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.GONE);
        }
        else if(currentStarCount >= 4) {
            star1.setVisibility(View.VISIBLE);
            star2.setVisibility(View.VISIBLE);
            star3.setVisibility(View.VISIBLE);
            star4.setVisibility(View.VISIBLE);
        }

    }

    /**
     * きせかえをWidgetに適用する
     */
    private void notifyWidgetPrefChanged() {

        // Widgetのidが入っている場合は、通知する
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // 効果反映のためブロードキャスト送信
            Intent updateIntent = new Intent(MainActivity.this, MemoWidgetProvider.class);
            // An explicit broadcast to MemoWidgetProvider with a custom action and the widget id
            // as the standard extra. Nothing is sent when widgetId equals INVALID_APPWIDGET_ID,
            // which is 0 on Android: that is the status-bar case named in the field comment.
            updateIntent.setAction("action_pref_changed");
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            sendBroadcast(updateIntent);
        }
    }

    /**
     * 起動時に実行する処理
     */
    private void runStartupTasks() {

        // レビュー回答へのフローを誘導
        ReviewPrompt.checkReview(this);
    }


    /***
     * Previewさんのきせかえ
     */
    private void setPreviewStickyBackground(int index) {
        // The index comes from getMemoSticky for the current widgetId and must be a valid position
        // in StickerRegistry.stickyImages.
        previewStickyImage.setBackgroundResource(StickerRegistry.stickyImages[index]);
    }

    /***
     * IntentのデータからWidgetIdを覚えておき、起動経路を記録する
     */
    private void handleLaunchIntent(Intent intent){
        // Without an intent the screen falls back to the non-widget (status-bar) memo, and no
        // launch event is sent.
        if(intent== null){
            widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        }
        else{
            Uri data = intent.getData();
            if(data != null){
                // The widget id arrives as the last path segment of the intent's data URI. parseId
                // returns it as a long, which is narrowed to int here.
                widgetId = (int) ContentUris.parseId(data);
            }
            else{
                widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
            }

            // Exactly one analytics event is sent per handled intent. A widget launch takes
            // precedence, and the action is checked only when no widget id was found.
            if(widgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
                ((MemoApplication)this.getApplication()).sendEvent("Launch_Widget", "起動：ウィジェット");
            }
            else{
                String action = intent.getAction();
                // TextUtils.equals accepts a null action, so an intent without an action falls
                // through to the normal-launch event.
                if(TextUtils.equals(action,"action_launch_notification")){
                    ((MemoApplication)this.getApplication()).sendEvent("Launch_Notification", "起動：通知バー");
                }
                else if (TextUtils.equals(action,"action_local_push")){
                    ((MemoApplication)this.getApplication()).sendEvent("Local_Push2_Click", "ローカルPush2:星がたまりました_クリック");
                }
                else{
                    ((MemoApplication) this.getApplication()).sendEvent("Launch_Normal", "起動：通常");
                }
            }
        }

    }

    /***
     * NEWデザインの追加
     */
    private void addNewBadge(FrameLayout parentLayout) {
        // The badge is appended as an extra child of the thumbnail's FrameLayout and anchored to
        // the bottom-right corner. hideNewBadge looks for it at child index 1, which holds only
        // while the thumbnail is the frame's single earlier child. Because showKisekaeDialog
        // inflates a fresh layout each time, badges do not pile up across openings.
        ImageView newImage = new ImageView(this);
        newImage.setImageResource(R.drawable.img_item_new);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity =  Gravity.BOTTOM | Gravity.RIGHT;
        newImage.setLayoutParams(params);
        parentLayout.addView(newImage);

    }

    /***
     * どのアイテムがゲットされたかをDialogで通知
     */
    @SuppressLint("InflateParams")
    final void showGachaHitDialog(DrawResult drawResult) {
        final View dialogRootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_gacha_hit, null);

        final AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);

        // 画像設定
        if(drawResult.kind == 1) {
            // A kind of 1 selects the full sticker image array. Every other kind is treated as a
            // character and uses characterThumbs, not characterImages.
            int sticky = StickerRegistry.stickyImages[drawResult.index];
            ImageView view = (ImageView)dialogRootView.findViewById(R.id.ImageNewItem);
            view.setImageResource(sticky);
        }
        else {
            int character = StickerRegistry.characterThumbs[drawResult.index];
            ImageView view = (ImageView)dialogRootView.findViewById(R.id.ImageNewItem);
            view.setImageResource(character);
        }

        // Here the close listener is attached before show, unlike in some of the other dialog
        // builders.
        dialogRootView.findViewById(R.id.ButtonClose).setOnClickListener(new DialogCancelRefreshListener(this, dialog));
        dialog.show();

    }

    /**
     * ウィジェットの配置を促すダイアログを表示する
     */
    @SuppressLint("InflateParams")
    final void showWidgetSuggestDialog(boolean isNoDisplay) {

        final AdDialog dialog = new AdDialog(MainActivity.this);

        final View dialogRootView = LayoutInflater.from(this).inflate(R.layout.dialog_widget_suggest, null);
        dialog.setContent(dialogRootView);
        // Back presses do not dismiss this dialog, so it is left through its buttons' listeners.
        dialog.setCancelable(false);
        // isNoDisplay shows or hides the LayoutNoDisplay row together with its divider. onCreate
        // passes false for the first-launch suggestion.
        if(isNoDisplay) {
            dialogRootView.findViewById(R.id.LayoutNoDisplay).setVisibility(View.VISIBLE);
            dialogRootView.findViewById(R.id.ViewDividerForNoDisplay).setVisibility(View.VISIBLE);
        }
        else {
            dialogRootView.findViewById(R.id.LayoutNoDisplay).setVisibility(View.GONE);
            dialogRootView.findViewById(R.id.ViewDividerForNoDisplay).setVisibility(View.GONE);
        }

        // The close listener receives the root view as well as the dialog, so it can read views
        // inside the dialog layout.
        dialogRootView.findViewById(R.id.ButtonClose).setOnClickListener(new NoDisplayClickListener(this, dialogRootView, dialog));
        dialogRootView.findViewById(R.id.ButtonHowto).setOnClickListener(new HowtoSetWidgetClickListener(this));

        dialog.show();

    }

    /***
     * きせかえ画面Previewさんのきせかえ
     */
    final void setKisekaePreviewStickyBackground(int index) {
        // Valid only after showKisekaeDialog has inflated kisekaeView; until then kisekaeView is
        // null. It always writes into the most recently opened kisekae layout.
        ImageView img = (ImageView)kisekaeView.findViewById(R.id.ImagePreviewSticky);
        img.setBackgroundResource(StickerRegistry.stickyImages[index]);
    }


    /****
     * アップデート通知から呼び出した場合の処理
     */
    private void handleUpgradeNotifyIntent(Intent intent) {
        // onCreate passes getIntent() here, and onNewIntent passes the new intent.
        if(intent == null) {
            return;
        }

        // The string constant is the receiver of equals, so an intent with a null action simply
        // does not match.
        if("action_upgrade_notify".equals(intent.getAction())) {
            MemoApplication.getInstance().sendEvent("Notification_Upgrade_Tap","アップデート通知：タップ");
            UpgradeDialog.showUpgradeDialog(this);
        }

    }

    /***
     * new表示バッジを消す
     * NEWバッジは1番目の子Viewとして追加されている
     */
    final void hideNewBadge(FrameLayout parentLayout) {
        // getChildAt returns null for an index past the last child, so a thumbnail that never got
        // a badge is left untouched.
        View view = parentLayout.getChildAt(1);
        if(view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * テーマ系の設定
     * 1. layout_top
     * 2. layout_bottom
     */
    final void applyThemeBackgrounds(){
        // The stored theme index selects one of the 11 background drawables for the top area.
        int theme = AppPrefs.getInstance().getMainBack();
        int drawableBgId = bgDrawableIds[theme];
        MainActivity.this.findViewById(R.id.LayoutTop).setBackgroundResource(drawableBgId);

        // The stored menu index selects one of the 7 colours for the bottom area.
        int colorBgId = AppPrefs.getInstance().getMainMenuButtonBack();
        MainActivity.this.findViewById(R.id.LayoutBottom).setBackgroundResource(bgColorIds[colorBgId]);
    }


    final void setPreviewCharacterBackground(int index) {
        // The preview uses the full characterImages array, while the gacha result dialog shows
        // characterThumbs for the same index.
        previewCharacterImage.setBackgroundResource(StickerRegistry.characterImages[index]);
    }


    /***
     * 広告初期化
     */
    private void initAdsAndHelpers() {
        // コンフィグの更新
        BannerAds bannerAds = new BannerAds(MainActivity.this);
        // The banner helper is used only locally here, but the rectangle helper is kept in a field
        // for the memo input dialog.
        bannerAds.refreshConfig();

        // メモ入力ダイアログ広告の準備
        rectangleAds = new RectangleAds(MainActivity.this);
        rectangleAds.refreshConfig();

        // ローカル通知
        new PeronNotifier().startCheck(MainActivity.this);

        // 広報広告
        AdBanner adBanner = new AdBanner();
        // The house banner draws into ImageAd and TextAd from activity_main, so this must run
        // after initViews; onCreate keeps that order.
        adBanner.show(MainActivity.this, (ImageView) findViewById(R.id.ImageAd), (TextView) findViewById(R.id.TextAd));

    }


    final void setKisekaePreviewCharacterBackground(int index) {
        // Like the sticker variant, this needs kisekaeView from showKisekaeDialog and writes into
        // its character preview.
        ImageView img = (ImageView)kisekaeView.findViewById(R.id.ImagePreviewCharacter);
        img.setBackgroundResource(StickerRegistry.characterImages[index]);
    }



    private void initViews(){
        // The layout has to be set first because every helper called below looks up views in
        // activity_main.
        setContentView(R.layout.activity_main);

        applyThemeBackgrounds();

        bindPreviewViews();

        bindMenuClicks();

        initBadges();

        updateHowtoSetupWidget();

    }

    /***
     * ウィジェット設定方法の案内Viewの文言とリンクを更新する
     */
    final void updateHowtoSetupWidget() {

        // The same row shows one of two texts and gets one of two click targets, depending on the
        // stored how-to flag. Calling this again after the flag changes swaps both together.
        if(AppPrefs.getInstance().isHowtoSetup()) {
            ((TextView)findViewById(R.id.TextHowtoSetup)).setText(R.string.how_to_setup_widget);
            findViewById(R.id.LayoutHowToSetup).setOnClickListener(new WidgetSuggestClickListener(this));
        }
        else {
            ((TextView)findViewById(R.id.TextHowtoSetup)).setText(R.string.how_to_setup_widget_line_stamp);
            findViewById(R.id.LayoutHowToSetup).setOnClickListener(new LineStampAdClickListener(this));
        }
    }

    /***
     * 画面プレビューようのviewを初期化
     */
    private void bindPreviewViews() {
        // Binds the preview fields that refreshMemoPreview fills in later, on each onResume.
        previewStickyImage = ((ImageView) findViewById(R.id.ImagePreviewSticky));
        previewCharacterImage = ((ImageView) findViewById(R.id.ImagePreviewCharacter));
        previewMemoText = ((TextView) findViewById(R.id.TextPreviewMemo));

        limitText = ((TextView) findViewById(R.id.TextLimit));

        // A tap anywhere on the preview area is handled by PreviewClickListener.
        findViewById(R.id.LayoutPreview).setOnClickListener(new PreviewClickListener(this));
    }


    /*****
     * お知らせの「New」バッジの表示を制御する
     * (水曜日で、その日まだ見ていない場合に表示)
     */
    private void initBadges() {
        // Uses the device's default time zone and locale, so the day of the week is the user's
        // local day.
        Calendar calendar = Calendar.getInstance();

        // お知らせ
        ImageView badgeInfo = (ImageView)findViewById(R.id.ImageBadgeInfo);
        // The info badge starts hidden and is shown only when both the Wednesday check and the day
        // check pass.
        badgeInfo.setVisibility(View.GONE);

        // The stored value is compared with today's day-of-year. Example: if it was stored as 100
        // and today is day 100, the badge stays hidden until the next Wednesday with a different
        // day number.
        if(Calendar.WEDNESDAY == calendar.get(Calendar.DAY_OF_WEEK)){
            // 水曜の場合
            if(AppPrefs.getInstance().getLastShowComicNewDay() != calendar.get(Calendar.DAY_OF_YEAR)) {
                badgeInfo.setVisibility(View.VISIBLE);
            }
        }

        // The badge view is passed to the listener so the tap handler can work on this exact view.
        findViewById(R.id.LayoutInfo).setOnClickListener(new BadgeInfoClickListener(this, badgeInfo));
        findViewById(R.id.LayoutSetting).setOnClickListener(new MainSettingsClickListener(this));
    }

    /***
     * メニューのクリック設定とバッジ表示
     */
    private void bindMenuClicks() {

        // A single listener instance serves all six menu rows.
        MainMenuClickListener listener = new MainMenuClickListener(this);

        // 入力
        findViewById(R.id.LayoutInput).setOnClickListener(listener);

        // きせかえ
        findViewById(R.id.LayoutKisekae).setOnClickListener(listener);

        // 便利ツール
        findViewById(R.id.LayoutTools).setOnClickListener(listener);

        // タスクキル
        findViewById(R.id.LayoutTaskkill).setOnClickListener(listener);

        // ゲーム
        findViewById(R.id.LayoutGame).setOnClickListener(listener);

        // ガチャ
        findViewById(R.id.LayoutGacha).setOnClickListener(listener);

        // Gameボタンの表示制御
        // 80時間経過したら表示する
        long LAST_PLAY_GAME_CLICK_TIME = 1000 * 60 * 60 * 80;
        // One timestamp is shared by the game check and the task-kill check below.
        long now = System.currentTimeMillis();
        long lastTime = AppPrefs.getInstance().getLastGameTapTime();
        // A stored 0 is taken as no recorded tap. It is replaced with now, so the game badge stays
        // hidden for the first 80 hours (288000000 ms).
        if(lastTime == 0) {
            AppPrefs.getInstance().setLastGameTapTime(now);
            lastTime = now;
        }
        // The absolute difference means a clock moved backwards also counts as elapsed time.
        if(Math.abs(now - lastTime) < LAST_PLAY_GAME_CLICK_TIME) {
            // 表示してはいけないはんい
            findViewById(R.id.ImageBadgeGame).setVisibility(View.GONE);
        }
        else {
            // 一定時間経過していれば表示する
            findViewById(R.id.ImageBadgeGame).setVisibility(View.VISIBLE);
        }

        // Taskキル
        long TASKKILL_CLICK_TIME = 1000 * 60 * 60 * 24 * 1;
        // Unlike the game timestamp, a stored 0 is not replaced here. With no recorded time, now -
        // 0 is far larger than one day (86400000 ms), so the badge shows.
        lastTime = AppPrefs.getInstance().getLastTaskkilledTime();
        if(Math.abs(now - lastTime) < TASKKILL_CLICK_TIME) {
            // 1日経過していなければ消す
            findViewById(R.id.ImageBadgeTaskkill).setVisibility(View.GONE);
        }
        else {
            // それ以外の時は表示する
            findViewById(R.id.ImageBadgeTaskkill).setVisibility(View.VISIBLE);
        }
    }

    /**
     * メモのプレビューを更新する
     */
    final void refreshMemoPreview() {
        // ウィジェットの設定を取得
        int character = AppPrefs.getInstance().getMemoCharacter(widgetId);
        // All five values are keyed by widgetId, so the preview shows either the widget that
        // launched the screen or, with widgetId 0, the status-bar memo.
        int sticker = AppPrefs.getInstance().getMemoSticky(widgetId);
        int size = AppPrefs.getInstance().getMemoTextSize(widgetId);
        String textColor = AppPrefs.getInstance().getMemoTextColor(widgetId);
        String memo = AppPrefs.getInstance().getMemoContents(widgetId);

        float fontSize = 17f;
        int lines = 4;
        // Levels map to font size and line count: 0 gives 17sp/4 lines, 1 gives 14sp/5, 2 gives
        // 12sp/6, and any other value gives 22sp/3. These match the Large, Middle, Small and
        // XLarge radio buttons in showTextSizeSelectDialog.
        if(size == 0) {
            fontSize = 17f;
            lines = 4;
        }
        else if(size == 1) {
            fontSize = 14f;
            lines = 5;
        }
        else if(size == 2) {
            fontSize = 12f;
            lines = 6;
        }
        else {
            fontSize = 22f;
            lines = 3;
        }

        //メモプレビュー
        previewMemoText.setTextColor(Color.parseColor(textColor));
        // The same memo is measured for the limit label below as 1000 minus its length; a
        // 250-character memo shows 750. The code calls length() without a null check.
        previewMemoText.setText(memo);
        previewMemoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // The number of lines is fixed, so the preview cuts the memo off at the line count chosen
        // for its text size.
        previewMemoText.setLines(lines);

        // Limit
        limitText.setText(String.format(getString(R.string.memo_limit), 1000 - memo.length()));

        // 背景
        setPreviewStickyBackground(sticker);

        // キャラ
        setPreviewCharacterBackground(character);

        // The alarm indicator is redrawn as part of every preview refresh, so it also follows
        // changes to widgetId.
        refreshAlarmView();
    }

    /**
     * 状態を更新する
     */
    final void refreshAll(){
        // Runs on each onResume, after the launch intent has set widgetId. The preview first, then
        // the star counter with its recovery calculation.
        refreshMemoPreview();
        updateStarState();
    }

    /**
     * アラームの表示に変更を加える
     * widgetのアラーム情報を元に更新する
     */
    final void refreshAlarmView() {
        // The icon and the time label are shown or hidden together, and the time text is formatted
        // only when an alarm is set.
        if(AppPrefs.getInstance().isMemoAlarm(widgetId)){
            // アラームを表示する
            this.findViewById(R.id.ImagePreviewAlarm).setVisibility(View.VISIBLE);
            this.findViewById(R.id.TextAlarmTime).setVisibility(View.VISIBLE);

            // 表示を設定する
            updateAlarmTimeText();
        }
        else{
            this.findViewById(R.id.ImagePreviewAlarm).setVisibility(View.GONE);
            this.findViewById(R.id.TextAlarmTime).setVisibility(View.GONE);
        }
    }

    private void updateAlarmTimeText(){

        // 端末の日付順でアラーム日時を表示する
        char[] format = DateFormat.getDateFormatOrder(getApplicationContext());
        // Builds the date part of the pattern in the device's preferred order. Example: the order
        // y, M, d gives "yyyy/MM/dd/"; the trailing slash is removed and "  k:mm" appended, giving
        // "yyyy/MM/dd  k:mm".
        int length = format.length;
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<length; i++){
            char type = format[i];
            if('y' == type){
                sb.append("yyyy/");
            }
            else if('M' == type) {
                sb.append("MM/");
            }
            else if('d' == type) {
                sb.append("dd/");
            }
        }

        int last = sb.lastIndexOf("/");
        // If the order contained none of y, M or d, the builder is empty and lastIndexOf returns
        // -1, so nothing is deleted and only the time part remains.
        if(last != -1 && last < sb.length()){
            sb.deleteCharAt(last);
        }

        sb.append("  k:mm");

        // The assembled pattern is applied to the stored alarm time for the current widget.
        String time = (String)DateFormat.format(sb.toString(), AppPrefs.getInstance().getMemoAlarmTime(widgetId));

        ((TextView) findViewById(R.id.TextAlarmTime)).setText(time);
    }

    /***
     * メモ入力ダイアログ
     */
    @SuppressLint("InflateParams")
    final void showMemoInputDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_memo_input_form, null);
        final AdDialog d = new AdDialog(MainActivity.this);
        d.setContent(view);
        // With outside taps disabled, typed text is not thrown away by a stray touch. The dialog
        // closes through its save listener or the back key.
        d.setCanceledOnTouchOutside(false);


        // The memo loads for the current widgetId; save and clear are handled by listeners that
        // receive this activity.
        String memo = AppPrefs.getInstance().getMemoContents(widgetId);
        // 制限文字数の表示
        TextView limitText = (TextView) view.findViewById(R.id.TextLimit);
        // This local limitText is the dialog's own label and hides the preview field of the same
        // name, using the same 1000-minus-length count.
        limitText.setText(String.format(getString(R.string.memo_limit), 1000 - memo.length()));


        // 入力ダイアログ
        memoEdit = (EditText) view.findViewById(R.id.EditMemo);
        // memoEdit keeps pointing at the EditText of the most recently opened input dialog.
        // onActivityResult inserts speech results through it.
        memoEdit.setText(memo);
        memoEdit.addTextChangedListener(new MemoLimitWatcher(this, limitText));
        view.findViewById(R.id.LayoutSave).setOnClickListener(new MemoSaveClickListener(this, d));
        view.findViewById(R.id.LayoutVoice).setOnClickListener(new SpeechInputClickListener(this));
        view.findViewById(R.id.LayoutClear).setOnClickListener(new MemoClearClickListener(this));

        // The dialog is shown first, and the keyboard action is posted 100 ms later with the
        // loaded memo.
        d.show();

        // Edit入力にフォーカスを与える
        // しばらくして反映される
        Scheduler.runDelayed(new KeyboardShowAction(this, memo), 100);

    }

    /***
     * メモ入力Menuの表示
     */
    @SuppressLint("InflateParams")
    final void showMemoToolsDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_memo_tools, null);
        final AdDialog d = new AdDialog(MainActivity.this);
        d.setContent(view);

        // ステータスバー設定を表示するか否か
        if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            // The status-bar toggle applies only to the non-widget memo, so the row is hidden when
            // the screen was opened for a widget.
            view.findViewById(R.id.LayoutStatusBar).setVisibility(View.GONE);
        } else {
            ToggleButton statusBarButton = (ToggleButton) view.findViewById(R.id.ToggleStatusbar);
            statusBarButton.setChecked(AppPrefs.getInstance().isNotification());
            // The toggle is set to the stored state before its listener is attached, so that
            // initial setChecked does not reach StatusBarSwitchListener.
            statusBarButton.setOnCheckedChangeListener(new StatusBarSwitchListener(this));
        }

        // Each tool listener receives the dialog so it can act on it after its own work.
        view.findViewById(R.id.LayoutAlarm).setOnClickListener(new AlarmSettingClickListener(this, d));
        view.findViewById(R.id.LayoutClipboard).setOnClickListener(new CopyClipboardClickListener(this, d));
        view.findViewById(R.id.LayoutShare).setOnClickListener(new ShareTextClickListener(this, d));
        view.findViewById(R.id.LayoutTextSize).setOnClickListener(new TextSizeClickListener(this, d));
        d.show();

    }

    /***
     * きせかえ
     */
    @SuppressLint("InflateParams")
    final void showKisekaeDialog() {
        // Each opening replaces kisekaeView with a freshly inflated layout. The preview setters
        // always act on the dialog currently shown.
        kisekaeView = LayoutInflater.from(this).inflate(R.layout.dialog_memo_kisekae, null);
        final AdDialog d = new AdDialog(MainActivity.this);
        d.setContent(kisekaeView);

        // 更新ボタン
        kisekaeView.findViewById(R.id.ButtonSave).setOnClickListener(new ConfirmChangesClickListener(this, d));

        // キャンセル
        kisekaeView.findViewById(R.id.ButtonCancel).setOnClickListener(new DialogCloseListener(d));

        final ImageView[] stickyThumbImageViews = new ImageView[stickyThumbIds.length];
        StickerRegistry registry = StickerRegistry.getInstance();
        // Every thumbnail gets its index as its tag and its own listener, and all of those
        // listeners share the same array of thumbnail views.
        for (int i = 0; i < stickyThumbImageViews.length; i++) {

            stickyThumbImageViews[i] = (ImageView) kisekaeView.findViewById(stickyThumbIds[i]);
            stickyThumbImageViews[i].setTag(i);
            stickyThumbImageViews[i].setOnClickListener(new StickyThumbClickListener(this, registry, stickyThumbImageViews));
            // 表示しているのがDraw済みかそれ以外かで表示を変える
            if(registry.isStickyEnabled(i)) {
                    // Unlocked stickers show the registry's image, while locked ones show the
                    // img_key_sticky placeholder.
                    stickyThumbImageViews[i].setImageResource(registry.getStickyResId(i));
            }
            else {
                stickyThumbImageViews[i].setImageResource(R.drawable.img_key_sticky);
            }

            // Items flagged as new by the registry get the bottom-right NEW badge added to their
            // parent frame.
            if(registry.isStickyNew(i)) {
                addNewBadge((FrameLayout) stickyThumbImageViews[i].getParent());
            }
        }

        final ImageView[] characterThumbImageViews = new ImageView[characterThumbIds.length];
        // The character loop mirrors the sticker loop for the 38 character thumbnails, with its
        // own placeholder and badge checks.
        for (int i = 0; i < characterThumbImageViews.length; i++) {

            characterThumbImageViews[i] = (ImageView) kisekaeView.findViewById(characterThumbIds[i]);
            characterThumbImageViews[i].setTag(i);
            characterThumbImageViews[i].setOnClickListener(new CharacterThumbClickListener(this, registry, characterThumbImageViews));

            // 表示しているのがDraw済みかそれ以外かで表示を変える
            if(registry.isCharacterEnabled(i)) {
                characterThumbImageViews[i].setImageResource(registry.getCharacterResId(i));
            }
            else {
                characterThumbImageViews[i].setImageResource(R.drawable.img_key_character);
            }

            if(registry.isCharacterNew(i)) {
                addNewBadge((FrameLayout) characterThumbImageViews[i].getParent());
            }
        }

        //現在の設定
        selectedStickyIndex = AppPrefs.getInstance().getMemoSticky(widgetId);
        // The stored sticker index gets the focus background and fills the dialog preview; it must
        // lie within 0..55 to index the thumbnail array.
        stickyThumbImageViews[selectedStickyIndex].setBackgroundResource(R.drawable.img_focus_sticky);
        setKisekaePreviewStickyBackground(selectedStickyIndex);
        selectedCharacterIndex = AppPrefs.getInstance().getMemoCharacter(widgetId);
        // Likewise for the stored character, which must lie within 0..37.
        characterThumbImageViews[selectedCharacterIndex].setBackgroundResource(R.drawable.img_focus_character);
        setKisekaePreviewCharacterBackground(selectedCharacterIndex);

        //メモのプレビュー
        String memo = AppPrefs.getInstance().getMemoContents(widgetId);
        TextView textView = (TextView) kisekaeView.findViewById(R.id.TextPreviewMemo);
        // The dialog preview shows the stored memo text, not any unsaved input.
        textView.setText(memo);

        // Shown only after every thumbnail, highlight and preview is set up.
        d.show();
    }

    /***
     * ウィジェットの設定方法を表示
     */
    @SuppressLint("InflateParams")
    final void showHowtoSetWidgetDialog() {
        final View v = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_how_to_set_widget, null);

        final AdDialog d = new AdDialog(MainActivity.this);
        d.setContent(v);

        d.show();

        // The close listener is attached straight after show on the same thread, before any tap
        // can be handled.
        v.findViewById(R.id.ButtonClose).setOnClickListener(new DialogCloseListener(d));
    }

    /**
     * 機能がロックされている場合に表示するダイアログ
     */
    @SuppressLint("InflateParams")
    final void showDisableStickyDialog() {
        final View dialogRootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_disable_sticy_item, null);
        final AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);
        dialog.show();

        // The same shape as the how-to dialog: content, show, then a plain close listener.
        dialogRootView.findViewById(R.id.ButtonClose).setOnClickListener(new DialogCloseListener(dialog));
    }


    @SuppressLint("InflateParams")
    final void showPrefDialog() {
        View dialogRootView = LayoutInflater.from(this).inflate(R.layout.dialog_pref, null);
        AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);

        dialogRootView.findViewById(R.id.ButtonClose).setOnClickListener(new DialogCloseListener(dialog));

        // テーマカラー関連の処理
        final ImageView[] bgColorThumbImages = new ImageView[bgColorThumbIds.length];
        // Theme thumbnails are tagged with their index, and each listener receives the whole
        // array.
        for(int i=0; i<bgColorThumbIds.length; i++) {
            bgColorThumbImages[i] = (ImageView)dialogRootView.findViewById(bgColorThumbIds[i]);
            bgColorThumbImages[i].setTag(i);
            bgColorThumbImages[i].setOnClickListener(new BackgroundTabClickListener(this, bgColorThumbImages));
        }

        int theme = AppPrefs.getInstance().getMainBack();
        // The stored theme is marked with a #DDDDDD background; the other thumbnails keep the
        // background from the layout.
        bgColorThumbImages[theme].setBackgroundColor(Color.parseColor("#DDDDDD"));

        final ImageView[] bgMenuColorThumbImages = new ImageView[menuBgColorThumbIds.length];
        for(int i=0; i<menuBgColorThumbIds.length; i++) {
            bgMenuColorThumbImages[i] = (ImageView)dialogRootView.findViewById(menuBgColorThumbIds[i]);
            bgMenuColorThumbImages[i].setTag(i);
            // The menu-colour thumbnails follow the same tag-and-array pattern as the theme
            // thumbnails.
            bgMenuColorThumbImages[i].setOnClickListener(new MenuBgColorSelectListener(this, bgMenuColorThumbImages));

        }

        int menu = AppPrefs.getInstance().getMainMenuButtonBack();
        // The stored menu colour index gets the same grey marker.
        bgMenuColorThumbImages[menu].setBackgroundColor(Color.parseColor("#DDDDDD"));


        // 音
        ToggleButton soundToggle = (ToggleButton)dialogRootView.findViewById(R.id.ToggleSound);
        soundToggle.setChecked(AppPrefs.getInstance().isSoundEnable());
        // The toggle is set from the stored value before its listener is attached, so that first
        // setChecked does not reach SoundToggleListener.
        soundToggle.setOnCheckedChangeListener(new SoundToggleListener(this));

        // バイブ
        ToggleButton vibrationToggle = (ToggleButton)dialogRootView.findViewById(R.id.ToggleVibration);
        vibrationToggle.setChecked(AppPrefs.getInstance().isVibration());
        // The vibration toggle follows the same order: set the stored state first, then attach the
        // listener.
        vibrationToggle.setOnCheckedChangeListener(new VibrationToggleListener(this));

        // 表示
        dialog.show();
    }

    /**
     * サイズ変更の案内ダイアログ
     */
    @SuppressLint("InflateParams")
    final void showTextSizeChangeDialog() {
        final View dialogRootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_text_size_change_enable, null);
        final AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);
        // The dialog cannot be dismissed with back, so it closes through
        // TextSizeChangeCloseListener.
        dialog.setCancelable(false);

        dialogRootView.findViewById(R.id.ButtonClose).setOnClickListener(new TextSizeChangeCloseListener(this, dialog));

        dialog.show();
    }


    /**
     * ラジオボタンで設定
     */
    @SuppressLint("InflateParams")
    final void showTextSizeSelectDialog() {
        // textSizeLevel is loaded into the field before the dialog is built; the radio and Yes
        // listeners receive this activity.
        textSizeLevel = AppPrefs.getInstance().getMemoTextSize(widgetId);

        final View dialogRootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_select_text_size, null);
        final AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);

        RadioGroup group = (RadioGroup)dialogRootView.findViewById(R.id.RadioGroupTextSize);
        // The listener is attached before the stored level is checked below, so that initial
        // setChecked also goes through TextSizeRadioListener.
        group.setOnCheckedChangeListener(new TextSizeRadioListener(this));

        // 0 checks Large, 1 Middle, 2 Small and 3 XLarge. Any other stored value leaves no button
        // checked.
        if(textSizeLevel == 0) {
            ((RadioButton)dialogRootView.findViewById(R.id.RadioLarge)).setChecked(true);
        }
        else if(textSizeLevel == 1) {
            ((RadioButton)dialogRootView.findViewById(R.id.RadioMiddle)).setChecked(true);
        }
        else if(textSizeLevel == 2) {
            ((RadioButton)dialogRootView.findViewById(R.id.RadioSmall)).setChecked(true);
        }
        else if(textSizeLevel == 3) {
            ((RadioButton)dialogRootView.findViewById(R.id.RadioXlarge)).setChecked(true);
        }

        dialogRootView.findViewById(R.id.ButtonYes).setOnClickListener(new TextSizeYesListener(this, dialog));
        // No goes through DialogDismissClickListener, while Yes goes through TextSizeYesListener.
        dialogRootView.findViewById(R.id.ButtonNo).setOnClickListener(new DialogDismissClickListener(this, dialog));

        dialog.show();

    }

    /**
     * レビューと次へのダイアログ
     */
    @SuppressLint("InflateParams")
    final void showReviewDialog() {
        final View dialogRootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_review_and_next, null);
        final AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);

        // Both buttons receive the dialog, so either path can close it after its own action.
        dialogRootView.findViewById(R.id.ButtonReview).setOnClickListener(new MarketLinkClickListener(this , dialog));
        dialogRootView.findViewById(R.id.ButtonNext).setOnClickListener(new ConfirmResetClickListener(this, dialog));

        dialog.show();

    }

    /**
     * タスクキル
     */
    @SuppressLint("InflateParams")
    final void showTaskkillDialog() {

        // 最終タスクキル時刻から10分経過している場合は、先にロードする
        long lastTaskKillTime = AppPrefs.getInstance().getLastTaskkillTime();
        // Ten minutes, or 600000 ms.
        long LIMIT = 1000 * 60 * 10;

        long interval = Math.abs(System.currentTimeMillis() - lastTaskKillTime);
        // More than 10 minutes since the stored task-kill time (in either direction) resets
        // taskkillState to 0 and starts TaskKillCallback in the background. Otherwise the state is
        // set to -1. Example: a kill 5 minutes ago gives 300000 ms, which is not over the limit,
        // so the state is -1.
        if(interval > LIMIT) {
            // 初期化
            taskkillState = 0;

            // 先にロードをしておく
            Scheduler.runInBackground(new TaskKillCallback(this));

        }
        else {
            // ロード済み版の設定にする
            // コールバックでダイアログを閉じる処理を確実に行う
            taskkillState = -1;
        }

        final View dialogRootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_taskkill, null);
        final AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);

        // With back disabled, the dialog is closed by the animation listener when the spin ends.
        dialog.setCancelable(false);

        // 回転アニメーションを開始
        View spinner = dialogRootView.findViewById(R.id.ViewSpiner);

        // The dialog has not been laid out yet, so the spinner's parent is measured here and the
        // spinner's measured size gives the rotation pivot.
        View contentRoot = (View)spinner.getParent();
        contentRoot.measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        int centerX = spinner.getMeasuredWidth()/2;
        int centerY = spinner.getMeasuredHeight()/2;

        // 時計回り、13回転させる
        Animation animation = new RotateAnimation(0, 360 * 13, centerX, centerY);
        // 13 full turns (4680 degrees) over 3300 ms, played once after a 200 ms delay,
        // accelerating and then slowing.
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setRepeatCount(0);
        animation.setDuration(3300);
        animation.setStartOffset(200);
        animation.setAnimationListener(new TaskKillAnimationListener(this, dialog));
        // Any earlier animation on the spinner is cleared before the new one starts.
        spinner.clearAnimation();
        spinner.startAnimation(animation);

        dialog.show();

    }

    /***
     * gach開始ボタンを押したとき
     * 初回だけは星を消費しない
     */
    final void onGachaTapped () {
        // 最初の一回目か否かで動作を分ける
        if(AppPrefs.getInstance().isFirstGameGacha()) {
            // 初回ガチャの場合
            AppPrefs.getInstance().setFirstGameGacha(false);
            // The first-gacha flag is cleared before the dialog appears, so the free draw is used
            // up even if the dialog is never finished, and no star is spent.
            showGachaFirstDialog();
        }
        else {

            // The stored count is read directly, not recomputed through updateStarState, so it is
            // the value from the last refreshAll.
            int currentStarCount = AppPrefs.getInstance().getGameGachaStar();
            if(currentStarCount <= 0) {
                showNotEnoughStarDialog();

            }
            else {
                // Spends one star directly without calling updateStarState. The stored update time
                // is restamped only when spending from full, since no time accrues while full; the
                // remainder is untouched. A count of 0 or below never reaches this line.
                if(currentStarCount == 4) {
                    // Restamping the update time on a spend from full starts the 5-minute recovery
                    // clock at this spend.
                    AppPrefs.getInstance().setRecoverTimeForStar(System.currentTimeMillis());
                }
                AppPrefs.getInstance().setGameGachaStar(currentStarCount - 1);
                // The star display is updated straight away with the reduced count, before the
                // gacha dialog opens.
                updateStarImages(currentStarCount - 1);
                showGachaDialog();
            }
        }
    }

    /**
     * gachaのダイアログを出す
     * アニメーション + 結果のGet
     */

    @SuppressLint("InflateParams")
    final void showGachaDialog() {
        final View dialogRootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_gacha, null);
        final AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);

        // The gacha dialog cannot be cancelled, so KisekaeCompleteCallback is responsible for
        // ending it.
        dialog.setCancelable(false);

        dialog.show();

        // アニメーションの処理
        GachaAnimImageView animView = (GachaAnimImageView) dialogRootView.findViewById(R.id.GachaAnimView);
        // The completion listener is attached before play starts, so it cannot miss the
        // animation's end.
        animView.setOnListener(new KisekaeCompleteCallback(this, dialog));
        animView.play();

        // 音が有効ならガチャ音を鳴らす
        if(AppPrefs.getInstance().isSoundEnable()) {
            // The start sound plays only when sound is enabled in preferences.
            SoundPlayer.getInstance().playGachaStart();
        }
    }

    /**
     * 初回ガチャガチャ
     */
    @SuppressLint("InflateParams")
    private void showGachaFirstDialog() {
        final View dialogRootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_gacha_first, null);
        final AdDialog dialog = new AdDialog(MainActivity.this);
        dialog.setContent(dialogRootView);

        // Not cancellable, so the first gacha is left through FirstGachaCloseListener.
        dialog.setCancelable(false);

        dialog.show();

        // That listener receives the dialog, so it can close it.
        dialogRootView.findViewById(R.id.ButtonClose).setOnClickListener(new FirstGachaCloseListener(this, dialog));

    }

    /***
     * 音声認識の返り値
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Must equal the request code the speech recognizer was started with; other requests and
        // non-OK results skip insertion.
        final int REQUEST_CODE = 1480;
        if(requestCode ==  REQUEST_CODE && resultCode == RESULT_OK) {
            StringBuilder sb = new StringBuilder();
            // All candidate transcriptions are joined with no separator. Example: "abc" and "abd"
            // become "abcabd".
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            int size = matches.size();
            for(int i=0; i<size; i++) {
                sb.append(matches.get(i));
            }

            // memoEdit is null until the memo input dialog has been opened at least once, and then
            // nothing is inserted.
            if(memoEdit != null){
                String currentText = memoEdit.getText().toString();
                String append = sb.toString();

                // The text, the cursor position and the recognized string are captured now, and
                // InputTextSetter applies them 50 ms later.
                int cursor = memoEdit.getSelectionStart();

                Scheduler.runDelayed(new InputTextSetter(this, cursor, currentText, append), 50);
            }
        }

        // The base class receives every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it takes effect before any view is created.
        setTheme(android.R.style.Theme_NoTitleBar);
        super.onCreate(savedInstanceState);

        Sequences.runSetD(this);

        // 画面と広告ヘルパーの初期化
        initViews();
        // The ad helpers run after initViews because they look up views in activity_main.
        initAdsAndHelpers();

        // 初回起動の場合は、ウィジェット配置を促すダイアログを表示する
        // プリファレンスに保持する
        if(AppPrefs.getInstance().getWidgetSuggestState() == 0) {
            // A state of 0 means the suggestion has never been shown. It is set to 1 right after
            // showing, so it appears at most once.
            showWidgetSuggestDialog(false);
            AppPrefs.getInstance().setWidgetSuggestState(1);
        }

        // アプリ起動時の処理を実行する
        runStartupTasks();

        // 音量調節をメディアに
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // アップデート通知ID
        handleUpgradeNotifyIntent(getIntent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Activity.getIntent() still returns the original intent after onNewIntent. Setting
        // intentHandled below stops onResume from reprocessing that old intent over the new one.
        handleLaunchIntent(intent);

        // アップデート通知ID
        handleUpgradeNotifyIntent(intent);

        intentHandled = true;
    }

    @Override
    protected void onPause() {
        // Each time the screen pauses, the current widget is told to pick up any changes.
        super.onPause();
        // Wigetのきせかえを反映する
        notifyWidgetPrefChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 処理済みでなければ起動Intentを一度だけ処理する
        if(!intentHandled){
            // The first onResume handles the launch intent once; later resumes reuse the widgetId
            // already set.
            handleLaunchIntent(this.getIntent());
            intentHandled = true;
        }

        // Runs after widgetId is settled, because every preview value and the alarm view are keyed
        // by it.
        refreshAll();

        // Pending local notifications are cancelled whenever the screen comes to the foreground.
        NotificationHelper.cancelLocalPush(getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }


}
