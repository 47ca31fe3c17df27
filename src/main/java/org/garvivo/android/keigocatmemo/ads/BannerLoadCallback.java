/*
 * Connects AdBanner to its views. doInBackground runs the blocking load and always asks for a
 * result. onResult then runs on the main thread: it shows the image or a default drawable, sets
 * the label for the device language, and wires the click to the banner link.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimibeiwanglu.hgf.R;

class BannerLoadCallback implements BackgroundCallback {
	private final Activity activity;
	private final ImageView imageView;
	private final TextView textView;
	final AdBanner owner;

	BannerLoadCallback(AdBanner bannerAds, Activity act, ImageView img,
			 TextView text){
		this.owner = bannerAds;
		this.activity = act;
		this.imageView = img;
		this.textView = text;
	}

	@Override
	public boolean doInBackground() {
		owner.load(this.activity.getApplicationContext());
		return true;
	}

	@Override
	public void onResult() {
		if (owner.bitmap == null) {
			this.imageView
					.setImageResource(R.drawable.img_icon_charging_default);
		} else {
			this.imageView.setImageBitmap(owner.bitmap);
		}

		String message;
		if (AdManager.isJapanese()) {
			message = owner.bannerConfig[1];
		} else {
			message = owner.bannerConfig[2];
		}

		// The label is HTML-escaped before it is underlined, so any markup in the downloaded
		// setting shows as plain text.
		this.textView.setText(Html.fromHtml("<u>" + TextUtils.htmlEncode(message) + "</u>"));
		this.textView.setOnClickListener(new BannerClickListener(this,this.activity));
	}
}
