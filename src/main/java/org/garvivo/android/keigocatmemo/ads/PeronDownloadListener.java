/*
 * Positive-button handler of the recommendation dialog: logs a download event and opens the store
 * page for the given package, tagging the link with a referrer built from "peron_" plus
 * AdManager's referrer id.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.garvivo.android.keigocatmemo.MemoApplication;

class PeronDownloadListener implements DialogInterface.OnClickListener {

	private final String packageName;
	private final Activity activity;

	PeronDownloadListener(PeronNotifier notifier, String packageName, Activity activity){
		this.notifier = notifier;
		this.packageName = packageName;
		this.activity = activity;
	}

	final PeronNotifier notifier;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		MemoApplication app = MemoApplication.getInstance();
		app.sendEvent("Peron_Download", "ペロンダウンロード");
		try {
			Uri uri = Uri.parse("market://details?id=" + packageName + "&referrer=peron_"
					+ AdManager.getReferrerId(activity.getApplicationContext())
			);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets the store screen open as its own task; when no app handles the market
			// URI the exception is swallowed and only the logged event remains.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			// 何もしない
		}
	}
}
