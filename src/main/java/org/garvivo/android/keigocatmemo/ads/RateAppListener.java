/*
 * Handler for the rating button: it closes the dialog, stores -1 as the review count, then opens
 * this app's store details page through a market URI.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppListener implements View.OnClickListener {
  private final AdDialog mDialog;
  private final Activity mActivity;

  RateAppListener(final AdDialog dialog, final Activity activity) {
    mDialog = dialog;
    mActivity = activity;
  }

  public void onClick(final View v) {
    mDialog.cancel();

    // レビュー済みとして、今後は表示しない
    ReviewPrompt.saveReviewCount(-1);

    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("market://details?id=" + mActivity.getPackageName()));
    try {
      mActivity.startActivity(intent);
    } catch (final ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
}
