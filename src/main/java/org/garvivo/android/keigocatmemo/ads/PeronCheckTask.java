/*
 * Background check that decides whether to show a one-time app recommendation dialog. run skips
 * the first three launches, then fetches the notice text at most once per 24 hours, reusing the
 * cached copy otherwise. shouldShow parses that text, and when it qualifies, text and packageId
 * are filled and a PeronDialogTask built from this object is posted to the main thread.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.text.TextUtils;

class PeronCheckTask implements Runnable {

	private final Activity activity;

	PeronCheckTask(PeronNotifier notifier, Activity activity){
		this.notifier = notifier;
		this.activity = activity;
		text = "";
		packageId = "";
	}

	final PeronNotifier notifier;
	String text;
	String packageId;
	
	private boolean shouldShow(String peronText, Activity activity){
		boolean result = false;
		if(null != peronText){
			String[] buff = TextUtils.split(peronText, "###");
			// Expects exactly six "###"-separated fields: 0 is the numeric notice id, 1 the
			// package, 4 and 5 the Japanese and other-language messages; fields 2 and 3 are not
			// read here.
			if((null != buff)&&(buff.length == 6)){
				int peronId = PeronNotifier.parseIntOr(buff[0], -1);
				int currentPeronId = notifier.prefs.getInt("pref_peroned_id", 0);
				if(peronId > currentPeronId){
					// The id is recorded before the install check, so a notice whose app is
					// already installed is not offered again either; with the stored default of 0,
					// an unparsable id (-1) never passes.
					notifier.prefs.putInt("pref_peroned_id", peronId);
					if(false == AdManager.isInstalled(activity, buff[1])){
						if(AdManager.isJapanese()){
							text = buff[4];
						}else{
							text = buff[5];
						}
						packageId = buff[1];
						result = true;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public void run() {
		boolean show = false;
		
		int launchCount = notifier.prefs.getInt("pref_peron_launch_count", 0);
		// Stored counts 0, 1, 2 become 1, 2, 3 and return early, so the check proceeds from the
		// fourth run onward.
		if(launchCount < 3){
			notifier.prefs.putInt("pref_peron_launch_count", launchCount + 1);
			return;
		}

		long lastTime = notifier.prefs.getLong("pref_peron_get_time", 0L);
		long currentTime = System.currentTimeMillis();
		long diff = Math.abs(lastTime - currentTime);
		
		if(diff > 24 * 60 * 60 * 1000){
			notifier.prefs.putLong("pref_peron_get_time", currentTime);
			String packageName = activity.getPackageName();
			// Keeps only the last dot-separated segment, e.g. a.b.memo gives memo; without a dot
			// lastIndexOf is -1 and the whole name stays.
			packageName = packageName.substring(packageName.lastIndexOf(".") + 1);
			String peronUrl = "http://adconfig.example/lite/notification_ad/" + packageName + ".txt";
			String peronText = notifier.fetchText(peronUrl);
			notifier.prefs.putString("pref_peron", peronText);
			show = shouldShow(peronText, activity);
		}else{
			String peronText = notifier.prefs.getString("pref_peron", "");
			show = shouldShow(peronText, activity);
		}
		
		if(show){
			final Runnable run = new PeronDialogTask(this, activity);
			Scheduler.runOnMain(run);
		}
	}
}
