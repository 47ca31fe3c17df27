/*
 * Broadcast receiver whose onReceive body is empty, so any broadcast delivered to it has no
 * effect.
 */
package org.garvivo.android.keigocatmemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, final Intent intent) {
  }
}
