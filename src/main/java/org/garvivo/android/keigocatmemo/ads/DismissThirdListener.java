/*
 * On click, cancels the third review dialog and saves -1, the value checkReview treats as never
 * show again.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.view.View;

class DismissThirdListener implements View.OnClickListener {
  private final AdDialog mDialog;
  DismissThirdListener(final AdDialog dialog) {
    mDialog = dialog;
  }

  public void onClick(final View v) {
    mDialog.cancel();
    ReviewPrompt.saveReviewCount(-1);
  }
}
