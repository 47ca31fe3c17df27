// Stand-in for the AdGeneration ad SDK: dp to px conversion.
package com.socdm.d.adgeneration.utils;

import android.content.res.Resources;

public class DisplayUtils {

	public static int getPixels(Resources resources, int dp) {
		return (int) (dp * resources.getDisplayMetrics().density);
	}
}
