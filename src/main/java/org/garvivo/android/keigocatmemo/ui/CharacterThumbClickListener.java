/*
 * Character thumbnail handler in the dress-up dialog. A disabled character only brings up the
 * disabled dialog. An enabled one gets the focus frame, becomes selectedCharacterIndex for the
 * preview, and loses its New badge the first time it is picked.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.StickerRegistry;

/**
 * きせかえダイアログのキャラクターを選ぶ
 */
class CharacterThumbClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final StickerRegistry registry;
    private final ImageView[] thumbs;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param registry きせかえの状態
     * @param thumbs   キャラクターのサムネイル
     */
    CharacterThumbClickListener(final MainActivity activity, final StickerRegistry registry, final ImageView[] thumbs) {
        super();
        this.activity = activity;
        this.registry = registry;
        this.thumbs = thumbs;
    }

    @Override
    public void onClick(final View v) {
        // The thumbnail's Integer tag is its character index in the registry.
        final int index = (Integer) v.getTag();
        if (!this.registry.isCharacterEnabled(index)) {
            this.activity.showDisableStickyDialog();
            return;
        }

        for (final ImageView thumb : this.thumbs) {
            thumb.setBackgroundResource(0);
        }
        v.setBackgroundResource(R.drawable.img_focus_character);
        // The choice lives only in the activity until ConfirmChangesClickListener saves it.
        this.activity.selectedCharacterIndex = index;
        this.activity.setKisekaePreviewCharacterBackground(index);

        if (this.registry.isCharacterNew(index)) {
            this.registry.setCharacterNew(index, false);
            // The view's parent must be a FrameLayout that holds the badge.
            this.activity.hideNewBadge((FrameLayout) v.getParent());
        }
    }
}
