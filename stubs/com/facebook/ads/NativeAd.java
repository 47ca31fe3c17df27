// Stand-in for the Facebook Audience Network ad SDK: no ad server here, so nothing creates a
// native ad; the getters return empty values and nothing is downloaded.
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

public class NativeAd {

	public static class Image {
	}

	public Image getAdIcon() {
		return null;
	}

	public Image getAdCoverImage() {
		return null;
	}

	public String getAdTitle() {
		return "";
	}

	public String getAdBody() {
		return "";
	}

	public String getAdSocialContext() {
		return "";
	}

	public String getAdCallToAction() {
		return "";
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
	}

	/**
	 * Adds no tap handling here; the Facebook SDK makes the view open the ad when tapped.
	 */
	public void registerViewForInteraction(View view) {
	}
}
