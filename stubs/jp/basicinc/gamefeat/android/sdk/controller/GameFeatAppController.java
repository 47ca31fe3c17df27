// Stand-in for the GameFeat ad wall SDK: the ad wall service cannot be had; show() only logs
// that the ad wall would open.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.util.Log;

public class GameFeatAppController {

	public void activateGF(Activity activity, boolean a, boolean b, boolean c) {
	}

	public void show(Activity activity) {
		Log.i("GameFeat", "ad wall would open here");
	}
}
