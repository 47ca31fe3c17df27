// Stand-in for the AdGeneration ad SDK: the listener that ADG reports to.
package com.socdm.d.adgeneration;

public abstract class ADGListener {

	public void onReceiveAd() {
	}

	public void onReceiveAd(Object ad) {
	}

	public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
	}
}
