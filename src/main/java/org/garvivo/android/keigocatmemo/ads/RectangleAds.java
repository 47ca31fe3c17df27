/*
 * Chooses between two rectangle ad networks, ADG and AdMob, by configurable weights, preloads an
 * ad view of the chosen kind, and places it in a dialog when one is shown. refreshConfig either
 * refetches the weights through RectangleConfigFetchTask, which calls selectAndLoad when done, or
 * calls selectAndLoad at once. The show methods insert whichever view the last selectAndLoad
 * created, and their close buttons call selectAndLoad again so the next dialog gets a fresh view.
 * RectangleListener reads adgView and activity directly.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mimibeiwanglu.hgf.R;
import com.socdm.d.adgeneration.ADG;

import java.util.Locale;

import org.garvivo.android.keigocatmemo.MemoApplication;

public class RectangleAds {

    // 利用するレクタングル広告の種類
	private final int adgType = 1;
	private final int admobType = 2;
    /**
     * Starts as ADG and is overwritten on each selectAndLoad; the show methods use it to decide
     * which view to insert.
     */
    private int adType = adgType;
	ADG adgView = null;
    private AdView admobView = null;
    Activity activity = null;

    public RectangleAds(Activity activity) {
        this.activity = activity;
    }

    private static int parseIntOr(String value, int defaultValue){
        try{
            return Integer.parseInt(value);
        }catch(Exception ex){
            return defaultValue;
        }
    }

    // 重みに応じてADGかAdMobを選ぶ
    private int pickAdType(String adg, String admob){
        // Unparsable weights count as 0. Example: weights 30 and 70 give a point in 0..99; 30..99
        // picks AdMob (70%), 0..29 picks ADG. If both are 0 the point is 0 and ADG is chosen.
        int adgWeight = parseIntOr(adg, 0);
        int admobWeight = parseIntOr(admob, 0);
        int totalWeight = adgWeight + admobWeight;
        int point = (int) (Math.random() * totalWeight);
        if(point >= adgWeight && point < adgWeight + admobWeight) {
            return admobType;
        }else{
            return adgType;
        }
    }

    private int pickAdTypeFromConfig(){
        AppPrefs prefs = AppPrefs.getInstance();
        // The saved value holds four comma-separated weights: ADG and AdMob for the Japan locale,
        // then ADG and AdMob for every other locale; any other count falls back to an even split.
        String weights = prefs.getString("pref_rectangle_sdk", "50,50,50,50");
        String[] buff = TextUtils.split(weights, ",");
        if(null == buff || buff.length != 4) {
            return pickAdType("50", "50");
        }else{
            // Matches only a default locale equal to ja_JP; other Japanese locales use the second
            // pair.
            if(Locale.JAPAN.equals(Locale.getDefault())) {
                return pickAdType(buff[0], buff[1]);
            }else{
                return pickAdType(buff[2], buff[3]);
            }
        }
    }

    /**
     * Each call creates a new view of the chosen kind and replaces that reference; a view of the
     * other kind may still be referenced, but the show methods check adType and ignore it.
     */
    final void selectAndLoad(){
        adType = pickAdTypeFromConfig();

        if(adType == adgType){
        	loadAdg();
        } else if(adType == admobType) {
        	loadAdMob();
        }
    }

    private void loadAdMob(){
		admobView = new AdView(activity);
		admobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		admobView.setAdUnitId("YOUR_ADMOB_RECTANGLE_UNIT_ID");
		AdRequest request = new AdRequest.Builder().build();
		admobView.loadAd(request);
    }

    private void loadAdg(){
    	adgView = new ADG(activity);
    	adgView.setLocationId("YOUR_ADG_RECTANGLE_LOCATION_ID");
    	adgView.setAdFrameSize(ADG.AdFrameSize.RECT);

    	adgView.setAdListener(new RectangleListener(this));
        // Automatic refresh is turned off, so start requests a single ad; RectangleListener calls
        // start again after recoverable failures.
        adgView.stopAutomaticLoad();
        adgView.start();
    }


    public void refreshConfig(){
        AppPrefs prefs = AppPrefs.getInstance();
        long lastTime = prefs.getLong("pref_rectangle_lasttime", 0L);
        long curTime = System.currentTimeMillis();
        long diff = Math.abs(curTime - lastTime);
        // 60 * 60 * 1000 is 3 600 000 ms; the absolute difference also triggers a refetch when the
        // clock has moved back by more than an hour. A failed fetch keeps the old time, so the
        // next call tries again.
        if(diff > 60 * 60 * 1000) {
            new RectangleConfigFetchTask(this).execute(new String[]{"http://adconfig.example/lite/rectangle/general.txt"});
        }else{
            // 前回の取得から1時間以内なら保存済みの設定を使う
            selectAndLoad();
        }
    }

	@SuppressLint("InflateParams")
	public void showTaskKillDialog(final Activity activity, String message, int iconId){
    	AdDialog dialog = new AdDialog(activity);
    	View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_rectangle_ad_taskkill, null);
    	dialog.setContent(rootView);
    	dialog.setCancelable(false);

    	ImageView icon = (ImageView) rootView.findViewById(R.id.ImageIcon); 
    	icon.setImageResource(iconId);
    	
    	View.OnClickListener listener = new RectangleCloseListener(this, dialog);
    	rootView.findViewById(R.id.ButtonClose).setOnClickListener(listener);

    	AdBanner banner = new AdBanner();
    	
    	banner.show(activity, 
    			(ImageView)rootView.findViewById(R.id.ImageAdIcon), 
    			(TextView)rootView.findViewById(R.id.TextRecommend));
    	
    	((TextView) rootView.findViewById(R.id.TextMessage)).setText(message);
    	LinearLayout container = (LinearLayout)rootView.findViewById(R.id.ad_container);
    	// When the selected view was never created, the dialog is still shown, just without an ad
    	// and without an impression event.
    	if(adType == adgType){
	    	if(null != adgView){
		    	container.addView(adgView);
				MemoApplication app = (MemoApplication)this.activity.getApplication();
				app.sendEvent("ImpRectangle_ADG", "レクタングル広告表示：ADG");
	    	}
    	}else if(adType == admobType){
    		if(null != admobView){
    	    	container.addView(admobView);  
				MemoApplication app = (MemoApplication)this.activity.getApplication();
				app.sendEvent("ImpRectangle_AdMob", "レクタングル広告表示：AdMob");
    		}
    	}
	    dialog.show();			
	}
    
	@SuppressLint("InflateParams")
	public void showGachaDialog(final Activity activity, String message, int iconId){
    	AdDialog dialog = new AdDialog(activity);
    	View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_rectangle_ad_gacha, null);
    	dialog.setContent(rootView);
    	dialog.setCancelable(false);

    	ImageView icon = (ImageView) rootView.findViewById(R.id.ImageIcon); 
    	icon.setImageResource(iconId);
    	
    	View.OnClickListener listener = new GachaCloseListener(this, dialog);
    	rootView.findViewById(R.id.ButtonClose).setOnClickListener(listener);

    	AdBanner banner = new AdBanner();
    	
    	banner.show(activity, 
    			(ImageView)rootView.findViewById(R.id.ImageAdIcon), 
    			(TextView)rootView.findViewById(R.id.TextRecommend));
    	
    	((TextView) rootView.findViewById(R.id.TextMessage)).setText(message);
    	LinearLayout container = (LinearLayout)rootView.findViewById(R.id.ad_container);
    	// Same insertion and impression logging as the task-kill dialog; only the layout and the
    	// close listener differ.
    	if(adType == adgType){
	    	if(null != adgView){
		    	container.addView(adgView);
				MemoApplication app = (MemoApplication)this.activity.getApplication();
				app.sendEvent("ImpRectangle_ADG", "レクタングル広告表示：ADG");
	    	}
    	}else if(adType == admobType){
    		if(null != admobView){
    	    	container.addView(admobView);  
				MemoApplication app = (MemoApplication)this.activity.getApplication();
				app.sendEvent("ImpRectangle_AdMob", "レクタングル広告表示：AdMob");
    		}
    	}
	    dialog.show();			
	}
}
