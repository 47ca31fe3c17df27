package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.view.View;

class ShowSecondListener implements View.OnClickListener {
  private final AdDialog mDialog;
  private final Activity mActivity;

  ShowSecondListener(final AdDialog dialog, final Activity activity) {
    mDialog = dialog;
    mActivity = activity;
  }

  /**
   * Cancels the current dialog before opening the next, so only one review dialog is on screen at
   * a time.
   */
  public void onClick(View v) {
    mDialog.cancel();
    ReviewPrompt.showSecondDialog(mActivity);
  }
}
