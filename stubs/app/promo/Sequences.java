// Stand-in for the promotion service: it is not rebuilt here; runSetD() does nothing.
package app.promo;

import android.app.Activity;

public class Sequences {

	public static void runSetD(Activity activity) {
	}
}
