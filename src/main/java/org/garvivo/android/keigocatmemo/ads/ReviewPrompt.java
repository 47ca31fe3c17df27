/*
 * Decides when to ask for a review and builds a three-step dialog flow. checkReview reads a
 * counter kept in AppPrefs, raises it by one per call and shows the first dialog once it equals
 * 10. The first dialog's Yes and No lead to the second (rate) or third (feedback) dialog through
 * ShowSecondListener and ShowThirdListener. The dismiss, defer and feedback listeners end the flow
 * by writing the counter back as 0, which starts the count again, or -1, which stops it for good.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import com.mimibeiwanglu.hgf.R;

public class ReviewPrompt {
  /**
   * The default of 5 means a fresh install reaches 10 after five checkReview calls and sees the
   * first dialog on the sixth.
   */
  private static int getReviewCount() {
    return AppPrefs.getInstance().getInt("pref_key_new_review_count", 5);
  }

  /**
   * Returns the empty string when the lookup of this app's own package throws
   * NameNotFoundException.
   */
  static String getAppVersion(Context context) {
    final PackageManager pm = context.getPackageManager();
    final String pkgName = context.getPackageName();
    String versionName = "";
    try {
      final PackageInfo info = pm.getPackageInfo(pkgName, 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  static void saveReviewCount(final int count) {
    AppPrefs.getInstance().putInt("pref_key_new_review_count", count);
  }

  /**
   * At 10 nothing is saved, so the count stays at 10 and the dialog reappears on every call until
   * a listener saves 0 or -1.
   */
  public static void checkReview(final Activity activity) {
    final int count = getReviewCount();
    // -1 は今後表示しない。カウントが10になったらダイアログを表示
    if (count != -1){
      if (count == 10){
        showFirstDialog(activity);
      } else {
        saveReviewCount(count + 1);
      }
    }
  }

  /**
   * Each dialog is made non-cancelable and its three buttons get listeners holding this dialog, so
   * every button can close it itself.
   */
  @SuppressLint("InflateParams")
  private static void showFirstDialog(final Activity activity) {
    final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_review_first, null);

    final AdDialog dialog = new AdDialog(activity);
    dialog.setContent(view);
    dialog.setCancelable(false);

    view.findViewById(R.id.ButtonClose).setOnClickListener(new DismissFirstListener(dialog));
    view.findViewById(R.id.ButtonYes).setOnClickListener(new ShowSecondListener(dialog, activity));
    view.findViewById(R.id.ButtonNo).setOnClickListener(new ShowThirdListener(dialog, activity));

    dialog.show();
  }

  /**
   * Second dialog: close saves 0, No saves -1 and Yes is handed to RateAppListener with the
   * activity.
   */
  @SuppressLint("InflateParams")
  static void showSecondDialog(final Activity activity) {
    final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_review_second, null);

    final AdDialog dialog = new AdDialog(activity);
    dialog.setContent(view);
    dialog.setCancelable(false);

    view.findViewById(R.id.ButtonClose).setOnClickListener(new DismissSecondListener(dialog));
    view.findViewById(R.id.ButtonYes).setOnClickListener(new RateAppListener(dialog, activity));
    view.findViewById(R.id.ButtonNo).setOnClickListener(new DeferSecondListener(dialog));

    dialog.show();
  }

  /**
   * Third dialog: close, No and Yes each save -1; Yes also opens the feedback page.
   */
  @SuppressLint("InflateParams")
  static void showThirdDialog(final Activity activity) {
    final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_review_third, null);

    final AdDialog dialog = new AdDialog(activity);
    dialog.setContent(view);
    dialog.setCancelable(false);

    view.findViewById(R.id.ButtonClose).setOnClickListener(new DismissThirdListener(dialog));
    view.findViewById(R.id.ButtonYes).setOnClickListener(new FeedbackListener(dialog, activity));
    view.findViewById(R.id.ButtonNo).setOnClickListener(new DeferThirdListener(dialog));

    dialog.show();
  }
}
