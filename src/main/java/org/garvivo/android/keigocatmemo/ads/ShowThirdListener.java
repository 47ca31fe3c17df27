package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.view.View;

/**
 * Saves no count, so it stays at 10 until a button on the third dialog stores a new value.
 */
class ShowThirdListener implements View.OnClickListener {
  private final AdDialog mDialog;
  private final Activity mActivity;

  ShowThirdListener(final AdDialog dialog, final Activity activity) {
    mDialog = dialog;
    mActivity = activity;
  }

  public void onClick(View v) {
    mDialog.cancel();
    ReviewPrompt.showThirdDialog(mActivity);
  }
}
