/*
 * Click handler for the banner text that opens bannerConfig[3] of the owning AdBanner. It reads
 * the value at click time, so it reflects the latest load.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.view.View;

class BannerClickListener implements View.OnClickListener {
	private final BannerLoadCallback listener;
	private final Activity activity;

	BannerClickListener(BannerLoadCallback listener, Activity activity){
		this.listener = listener;
		this.activity = activity;
	}

	// 自社バナーのリンクを開く
	@Override
	public void onClick(View v) {
		AdManager.openLink(this.activity, this.listener.owner.bannerConfig[3]);
	}
}
