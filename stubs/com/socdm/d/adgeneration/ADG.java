// Stand-in for the AdGeneration ad SDK: no ad server here; start() reports NEED_CONNECTION.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ADG extends LinearLayout {

	public enum AdFrameSize {
		SP,
		RECT
	}

	private ADGListener listener;

	public ADG(Context context) {
		super(context);
	}

	/**
	 * The location id is ignored here; AdGeneration uses it to choose the ad slot to load.
	 */
	public void setLocationId(String locationId) {
	}

	public void setAdFrameSize(AdFrameSize size) {
	}

	public void setAdListener(ADGListener listener) {
		this.listener = listener;
	}

	public void stopAutomaticLoad() {
	}

	// 広告サーバーが無いので、通信不可を通知する
	public void start() {
		listener.onFailedToReceiveAd(ADGConsts.ADGErrorCode.NEED_CONNECTION);
	}

	public void addMediationNativeAdView(ViewGroup view) {
		addView(view);
	}
}
