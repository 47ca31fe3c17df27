/*
 * Dialog button handler that checks the ToggleNoDisplay toggle inside the given view. When it is
 * checked, the handler clears the how-to-setup flag in AppPrefs and has MainActivity refresh the
 * matching widget. The dialog is cancelled either way, so an unchecked toggle only closes it. The
 * toggle is looked up at click time, so its state at that moment decides.
 */
package org.garvivo.android.keigocatmemo.ui;

import android.view.View;
import android.widget.ToggleButton;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AdDialog;
import org.garvivo.android.keigocatmemo.ads.AppPrefs;

class NoDisplayClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final View toggleView;
    private final AdDialog dialog;

    /**
     * コンストラクタ
     *
     * @param activity    画面
     * @param toggleView  トグルView
     * @param dialog      ダイアログ
     */
    NoDisplayClickListener(final MainActivity activity, final View toggleView, final AdDialog dialog) {
        super();
        this.activity = activity;
        this.toggleView = toggleView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        final ToggleButton toggleButton = (ToggleButton)this.toggleView.findViewById(R.id.ToggleNoDisplay);

        if (toggleButton.isChecked()) {
            AppPrefs.getInstance().setHowtoSetup(false);
            this.activity.updateHowtoSetupWidget();
        }
        this.dialog.cancel();
    }
}
