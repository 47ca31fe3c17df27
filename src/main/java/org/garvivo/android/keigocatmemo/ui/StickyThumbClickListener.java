/*
 * Handles a tap on a sticky-note thumbnail in the dress-up dialog. A locked index in the shared
 * StickerRegistry only brings up the disabled-sticky dialog. An enabled index moves the focus
 * frame to the tapped thumbnail, records the index as the activity's selected sticky and updates
 * the preview background. The first time it is picked, its new flag and badge are also cleared.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.StickerRegistry;

/**
 * きせかえダイアログの付箋を選ぶ
 */
class StickyThumbClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final StickerRegistry registry;
    private final ImageView[] thumbs;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     * @param registry きせかえの状態
     * @param thumbs   付箋のサムネイル
     */
    StickyThumbClickListener(final MainActivity activity, final StickerRegistry registry, final ImageView[] thumbs) {
        super();
        this.activity = activity;
        this.registry = registry;
        this.thumbs = thumbs;
    }

    @Override
    public void onClick(final View v) {
        // The tag is the index used for every registry lookup below.
        final int index = (Integer) v.getTag();
        if (!this.registry.isStickyEnabled(index)) {
            // Returning here leaves the earlier selection and highlight untouched.
            this.activity.showDisableStickyDialog();
            return;
        }

        for (final ImageView thumb : this.thumbs) {
            thumb.setBackgroundResource(0);
        }
        v.setBackgroundResource(R.drawable.img_focus_sticky);
        this.activity.selectedStickyIndex = index;
        this.activity.setKisekaePreviewStickyBackground(index);

        if (this.registry.isStickyNew(index)) {
            this.registry.setStickyNew(index, false);
            // The badge lives in the thumbnail's parent, so the parent must be a FrameLayout or
            // the cast fails.
            this.activity.hideNewBadge((FrameLayout) v.getParent());
        }
    }
}
