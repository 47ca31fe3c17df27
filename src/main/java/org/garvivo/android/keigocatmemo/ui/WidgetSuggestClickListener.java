/*
 * Opens the activity's widget-suggestion dialog on any tap, always passing true; the tapped view
 * is not used.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;

/**
 * ウィジェット配置ダイアログを表示（非表示トグル付き）
 */
class WidgetSuggestClickListener implements View.OnClickListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    WidgetSuggestClickListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.showWidgetSuggestDialog(true);
    }
}
