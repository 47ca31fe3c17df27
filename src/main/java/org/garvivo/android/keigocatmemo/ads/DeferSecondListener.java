/*
 * On click, cancels the review dialog it holds and saves -1, which checkReview reads as never
 * prompting again.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.view.View;

class DeferSecondListener implements View.OnClickListener {
  private final AdDialog mDialog;

  DeferSecondListener(final AdDialog dialog) {
    mDialog = dialog;
  }

  public void onClick(final View v) {
    mDialog.cancel();
    ReviewPrompt.saveReviewCount(-1);
  }
}
