/*
 * Decides from the API level alone whether setting a wallpaper is unavailable.
 */
package com.mivorio.dev733677.app866322;

import android.os.Build;

final class DeviceCheck {
	private DeviceCheck() {
	}

	/**
	 * WallpaperManager, through which a wallpaper is set, is there from API 5 on.
	 */
	static boolean isWallpaperDisabled() {
		// True only below API 5, so false under the tests' onApi8 helper, which reports API 8.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
