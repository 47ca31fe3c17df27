/*
 * Handles the Yes button of the third review dialog. It cancels the dialog, saves -1 so
 * checkReview stops prompting, then opens a feedback web page in whatever app handles ACTION_VIEW.
 * The page URL carries the language code, the package name and the version name.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FeedbackListener implements View.OnClickListener {
  private final AdDialog mDialog;
  private final Activity mActivity;

  FeedbackListener(final AdDialog dialog, final Activity activity) {
    mDialog = dialog;
    mActivity = activity;
  }

  public void onClick(final View v) {
    mDialog.cancel();

    ReviewPrompt.saveReviewCount(-1);

    // For example, with AdManager.isJapanese() true, package a.b and version 1.2 the URL ends
    // ?l=ja&pkg=a.b&v=1.2; v is empty if the version lookup failed.
    final String lang = AdManager.isJapanese() ? "ja" : "en";
    final String uriString = "http://feedback.example/m/feedback.php?l=" + lang + "&pkg=" + mActivity.getPackageName()
        + "&v=" + ReviewPrompt.getAppVersion(mActivity.getApplicationContext());

    final Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(uriString));
    // If no app can view the URL, the exception is only printed; the dialog is already closed and
    // -1 already saved.
    try {
      mActivity.startActivity(intent);
    } catch (final ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
}
