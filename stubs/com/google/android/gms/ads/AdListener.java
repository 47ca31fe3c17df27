// Stand-in for the Google Mobile Ads (AdMob) SDK: the listener that AdView reports to.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
