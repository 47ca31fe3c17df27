/*
 * Reports the install referrer as an analytics event: the referrer extra is URL-encoded as UTF-8
 * and embedded in both the event category and the action text.
 */
package org.garvivo.android.keigocatmemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.garvivo.android.keigocatmemo.MemoApplication;

public class InstallReferrerReceiver extends BroadcastReceiver {
  public void onReceive(final Context context, final Intent intent) {
    if (intent != null) {
      // Stays empty when the intent has no extras, which skips the event.
      String encodedRef = "";

      final Bundle b = intent.getExtras();
      if (b != null) {
        final String referrer = b.getString("referrer");
        // This value is reported only if UTF-8 encoding throws UnsupportedEncodingException.
        encodedRef = "urlencode_error";
        try {
          // refererの取得
          encodedRef = URLEncoder.encode(referrer, "UTF-8");
        } catch (final UnsupportedEncodingException ignore) {
        }
      }

      // For example, referrer a=b&c=d encodes to a%3Db%26c%3Dd, giving category
      // Install_From_a%3Db%26c%3Dd.
      if (!TextUtils.isEmpty(encodedRef)) {
        final String category = "Install_From_" + encodedRef;
        final String action = "インストールリファラー：" + encodedRef;
        final MemoApplication app = MemoApplication.getInstance();
        app.sendEvent(category, action);
      }
    }
  }
}
