/*
 * AdMob listener that adds the AdView to the given layout only once an ad has loaded, so the
 * layout stays empty when loading fails.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * AdMobのバナーが読み込まれたら画面に追加する
 */
class AdMobBannerListener extends AdListener {
	private final LinearLayout layout;
	private final AdView adView;

	AdMobBannerListener(LinearLayout layout, AdView adView){
		this.layout = layout;
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		layout.addView(adView);
	}
}
