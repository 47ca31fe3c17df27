/*
 * Cancels the third review dialog on click and saves -1 so checkReview stops counting and never
 * prompts again.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.view.View;

class DeferThirdListener implements View.OnClickListener {
  private final AdDialog mDialog;

  DeferThirdListener(final AdDialog dialog) {
    mDialog = dialog;
  }

  public void onClick(final View v) {
    mDialog.cancel();
    ReviewPrompt.saveReviewCount(-1);
  }
}
