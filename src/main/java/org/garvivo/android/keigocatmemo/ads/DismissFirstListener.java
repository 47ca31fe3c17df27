/*
 * On click, cancels the first review dialog and saves 0, so checkReview counts up from 0 and
 * reprompts at 10.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.view.View;

class DismissFirstListener implements View.OnClickListener {
  private final AdDialog mDialog;
  DismissFirstListener(final AdDialog dialog) {
    mDialog = dialog;
  }

  public void onClick(final View v) {
    mDialog.cancel();
    ReviewPrompt.saveReviewCount(0);
  }
}
