/*
 * Stand-in for the ad network's banner: no ad network runs here, so the screens' ad layouts stay
 * empty.
 */
package com.mivorio.dev733677.app866322;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
	private AdBanner() {
	}

	public static void load(Activity activity, LinearLayout layout) {
	}

	public static void show(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
	}
}
