/*
 * Opens GameFeat's view from the given activity by creating a new controller each call, activating
 * it, then showing it.
 */
package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class GameLauncher {
	public static void launch(Activity activity){
		GameFeatAppController controller = new GameFeatAppController();

		controller.activateGF(activity, false, false, false);

		controller.show(activity);
	}
}
