/*
 * Fixed answers about wallpaper routes, plus a launcher for the system picker. Holds no state.
 */
package com.mivorio.dev733677.app866322;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways to a wallpaper other than the ATTACH_DATA chooser.
 */
final class WallpaperFallback {
	private WallpaperFallback() {
	}

	/**
	 * Whether the app has a wallpaper picker of its own to use instead of setting the stream
	 * directly. It ships none.
	 */
	static boolean hasCustomPicker() {
		return false;
	}

	/**
	 * The system's wallpaper picker, ACTION_SET_WALLPAPER, is part of every API level.
	 */
	static boolean canOpenSettings() {
		return true;
	}

	static void openSettings(Activity activity) {
		// Carries no image, so the user chooses one in the system picker. The screen tests expect
		// this intent when nothing else resolves.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
