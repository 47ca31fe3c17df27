/*
 * Receives ADG load callbacks for the rectangle view created by RectangleAds.loadAdg. Failures
 * other than no connection or an exceeded limit are retried by starting the view again. When the
 * mediated ad arrives as a Facebook NativeAd, the listener builds a native layout, fills it with
 * the ad's texts and images, registers it for interaction and hands it to the ADG view. It reads
 * the owner's adgView and activity directly, so both must be set before an ad arrives.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.mimibeiwanglu.hgf.R;
import com.socdm.d.adgeneration.ADGConsts.ADGErrorCode;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.utils.DisplayUtils;

class RectangleListener extends ADGListener {

    final RectangleAds owner;

    RectangleListener(RectangleAds owner){
        super();
        this.owner = owner;
    }

    @Override
	public void onFailedToReceiveAd(ADGErrorCode errorCode) {
		switch(errorCode){
		// No connection and exceeded limit end the attempt; every other error restarts the load,
		// which repeats for as long as errors keep coming.
		case NEED_CONNECTION:
			break;
		case EXCEED_LIMIT:
			break;
		default:
			// 通信不可・上限超過以外は再試行
	        if(null != owner.adgView){
	        	owner.adgView.start();
	        }
			break;
		}
	}

    @Override
	public void onReceiveAd() {

    }

    @Override
	public void onReceiveAd(Object ad) {
        // The ADG view is needed to host the result, and only NativeAd objects are handled;
        // anything else is ignored.
        if(owner.adgView == null){
            return;
        }
        if(!(ad instanceof NativeAd)){
            return;
        }

        LayoutInflater inflater = owner.activity.getLayoutInflater();
        LinearLayout container = new LinearLayout(owner.activity.getBaseContext());
        // inflate with a root attaches the layout to container and returns container itself, so
        // the lookups below search the inflated layout through it.
        LinearLayout adView = (LinearLayout)inflater.inflate(R.layout.rectangle_facebook_ad, container);

        NativeAd nativeAd = (NativeAd)ad;
        ImageView nativeAdCoverImage = (ImageView)adView.findViewById(R.id.ad_cover_image);
        ImageView nativeAdIcon = (ImageView)adView.findViewById(R.id.native_icon);
        TextView nativeAdTitle = (TextView)adView.findViewById(R.id.native_title);
        TextView nativeAdBody = (TextView)adView.findViewById(R.id.native_ad_body);
        TextView nativeAdSocialContext = (TextView)adView.findViewById(R.id.native_social_context);
        Button nativeAdCallToAction = (Button)adView.findViewById(R.id.native_action_btn);
        RelativeLayout nativeAdChoiceContainer = (RelativeLayout)adView.findViewById(R.id.native_ad_choice_container);

        // 画面に入るように調整
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        String adTitle = nativeAd.getAdTitle();
        // Titles longer than 14 characters are cut to 14 plus "...", e.g. a 20-character title
        // shows as 17 characters.
        if(adTitle.length() > 14){
            adTitle = adTitle.substring(0, 14) + "...";
        }
        nativeAdTitle.setText(adTitle);

        String adBody = nativeAd.getAdBody();
        // A body of exactly 30 characters also gets "..." appended, giving 33; shorter bodies are
        // shown whole.
        if(adBody.length() >= 30){
            adBody = adBody.substring(0, 30) + "...";
        }
        nativeAdBody.setText(adBody);
        nativeAdSocialContext.setText((nativeAd.getAdSocialContext() != null) ? nativeAd.getAdSocialContext() : "");
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();

        // 300 by 157 are converted with DisplayUtils.getPixels against the activity's resources
        // before being applied to the cover image.
        int width = DisplayUtils.getPixels(owner.activity.getResources(), 300);
        int height = DisplayUtils.getPixels(owner.activity.getResources(), 157);
        nativeAdCoverImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdCoverImage);

        AdChoicesView adChoicesView = new AdChoicesView(owner.activity, nativeAd, true);
        nativeAdChoiceContainer.addView(adChoicesView);
        // Registering the outer native container ties the layout to the ad for interaction, and
        // the container is then handed to the ADG view with addMediationNativeAdView.
        nativeAd.registerViewForInteraction(adView.findViewById(R.id.native_ad_container));
        owner.adgView.addMediationNativeAdView(container);
	 }

}
