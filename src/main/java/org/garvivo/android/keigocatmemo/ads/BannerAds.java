/*
 * Places a banner ad in the activity's ad layout, choosing between ADG and AdMob by a weighted
 * random draw. The weights come from the saved "pref_normal_sdk" string of four numbers: the first
 * pair applies when the default locale equals Locale.JAPAN, the second pair otherwise.
 * refreshConfig either starts a ConfigFetchTask, when the saved fetch time is more than an hour
 * away, or loads an ad at once from the stored weights.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mimibeiwanglu.hgf.R;
import com.socdm.d.adgeneration.ADG;

import java.util.Locale;

public class BannerAds {

    // 利用するバナー広告の種類
	private final int adgType = 1;
	private final int admobType = 2;
    private int adType = adgType;
	private Activity activity = null;
	private int layoutId = 0;
	
	public BannerAds(Activity activity){
		this.activity = activity;
		layoutId = R.id.LayoutAd;
	}

    private static int parseIntOr(String value, int defaultValue){
        try{
            return Integer.parseInt(value);
        }catch(Exception ex){
            // Any unparsable or null weight counts as the default, which callers pass as 0.
            return defaultValue;
        }
    }

    // 重みに応じてADGかAdMobを選ぶ
    private int pickAdType(String adg, String admob){
        int adgWeight = parseIntOr(adg, 0);
        int admobWeight = parseIntOr(admob, 0);
        int totalWeight = adgWeight + admobWeight;
        // With weights 30 and 70, point falls in 0..99: 0 to 29 picks ADG and 30 to 99 picks
        // AdMob. If both weights are 0, point is 0 and ADG wins.
        int point = (int)(Math.random() * totalWeight);
        if(point >= adgWeight && point < adgWeight + admobWeight) {
            return admobType;
        }else{
            return adgType;
        }
    }

    private int pickAdTypeFromConfig(){
        AppPrefs prefs = AppPrefs.getInstance();
        String weights = prefs.getString("pref_normal_sdk", "50,50,50,50");
        String[] buff = TextUtils.split(weights, ",");
        // Anything other than exactly four comma-separated fields falls back to an even 50/50
        // draw.
        if(null == buff || buff.length != 4) {
            return pickAdType("50", "50");
        }else{
            if(Locale.JAPAN.equals(Locale.getDefault())) {
                return pickAdType(buff[0], buff[1]);
            }else{
                return pickAdType(buff[2], buff[3]);
            }
        }
    }

    final void loadSelectedAd(){
        adType = pickAdTypeFromConfig();

        if(adType == adgType){
        	loadAdg();
        } else if(adType == admobType) {
        	loadAdMob();
        }
    }

    public void refreshConfig(){
        AppPrefs prefs = AppPrefs.getInstance();
        long lastTime = prefs.getLong("pref_normal_lasttime", 0L);
        long curTime = System.currentTimeMillis();
        // Math.abs makes a saved time more than an hour in the future count as stale too.
        long diff = Math.abs(curTime - lastTime);
        if(diff > 60 * 60 * 1000) {
            new ConfigFetchTask(this).execute(new String[]{"http://adconfig.example/lite/normal/general.txt"});
        }else{
            // 前回の取得から1時間以内なら保存済みの設定を使う
            loadSelectedAd();
        }
    }

    public void loadAdg(){
        ADG adView = new ADG(activity);
        adView.setLocationId("YOUR_ADG_BANNER_LOCATION_ID");
        adView.setAdFrameSize(ADG.AdFrameSize.SP);
        LinearLayout layout = (LinearLayout) activity.findViewById(layoutId);
        // Each call appends a new ad view to the layout found by layoutId.
        layout.addView(adView);
    }

    public void loadAdMob(){
    	LinearLayout layout = (LinearLayout) activity.findViewById(layoutId);
    	
    	// Create the adView.
    	AdView adView = new AdView(activity);
    	adView.setAdSize(AdSize.BANNER);
    	
    	adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		// The view goes to AdMobBannerListener together with the layout; this method itself does
		// not add it to the layout.
		adView.setAdListener(new AdMobBannerListener(layout, adView));

		// create the request
		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
    }
    
}
