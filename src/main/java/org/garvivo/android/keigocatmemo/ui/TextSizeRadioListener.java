/*
 * Turns the checked text-size radio button into a level in the activity's shared textSizeLevel
 * field; TextSizeYesListener later saves that level for the current widget id.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.widget.RadioGroup;

import com.mimibeiwanglu.hgf.R;

/**
 * 文字サイズの選択
 */
class TextSizeRadioListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;

    /**
     * コンストラクタ
     *
     * @param activity 画面
     */
    TextSizeRadioListener(final MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Levels do not follow size order: large is 0, middle 1, small 2, extra large 3. An id
        // matching none of these leaves the level unchanged.
        if (checkedId == R.id.RadioLarge) {
            this.activity.textSizeLevel = 0;
        } else if (checkedId == R.id.RadioMiddle) {
            this.activity.textSizeLevel = 1;
        } else if (checkedId == R.id.RadioSmall) {
            this.activity.textSizeLevel = 2;
        } else if (checkedId == R.id.RadioXlarge) {
            this.activity.textSizeLevel = 3;
        }
    }
}
