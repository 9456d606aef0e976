/*
 * Starts the given intent from the given activity, through a static helper that holds no state and
 * cannot be instantiated.
 */
package com.mivorio.dev733677.app866322;

import android.app.Activity;
import android.content.Intent;

final class ActivityNavigator {
	private ActivityNavigator() {
	}

	static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
