/*
 * Cancels the second review dialog on click and saves 0, restarting the count so the prompt
 * returns at 10.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.view.View;

class DismissSecondListener implements View.OnClickListener {
  private final AdDialog mDialog;
  DismissSecondListener(final AdDialog dialog) {
    mDialog = dialog;
  }

  public void onClick(final View v) {
    mDialog.cancel();
    ReviewPrompt.saveReviewCount(0);
  }
}
