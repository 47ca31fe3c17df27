// Stand-in for the Google Mobile Ads (AdMob) SDK: no ad server here; loadAd() delivers no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The listener is dropped, so onAdLoaded never fires, unlike AdMob, which calls it when an ad
	 * loads.
	 */
	public void setAdListener(AdListener listener) {
	}

	// 広告サーバーが無いので何もしない
	public void loadAd(AdRequest request) {
	}
}
