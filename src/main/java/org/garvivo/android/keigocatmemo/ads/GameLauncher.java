package org.garvivo.android.keigocatmemo.ads;

import android.app.Activity;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class GameLauncher {
	public static void launch(Activity thisActivity){
		GameFeatAppController gfmmAppController = new GameFeatAppController();

		gfmmAppController.activateGF(thisActivity, false, false, false);

		gfmmAppController.show(thisActivity);
	}
}
