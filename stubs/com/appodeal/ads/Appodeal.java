/* Stand-in for the Appodeal ads SDK (not served by any registry): it shows no ad, it only keeps which ad types are shown. */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {
	public static final int INTERSTITIAL = 3;
	public static final int BANNER_BOTTOM = 8;

	private static int sShownTypes;

	public static boolean show(Activity pActivity, int pAdTypes) {
		sShownTypes |= pAdTypes;
		return true;
	}

	public static void hide(Activity pActivity, int pAdTypes) {
		sShownTypes &= ~pAdTypes;
	}

	public static boolean isShown(int pAdTypes) {
		return (sShownTypes & pAdTypes) == pAdTypes;
	}
}
