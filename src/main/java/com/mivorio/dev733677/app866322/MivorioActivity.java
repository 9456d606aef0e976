/*
 * Abstract base of the app's screens that fixes the order of onCreate: theme first, then the
 * platform's own creation, then the subclass's layout. Subclasses supply their ad flags, analytics
 * name, title, activity classes and layout. refreshAds is a no-op hook they may override.
 * ContentAdHelper turns an ad network name into an on/off flag.
 */
package com.mivorio.dev733677.app866322;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens: it applies the screen's theme before the window is made and
 * inflates the screen's layout, so a screen can look up its views right after super.onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract boolean isContentAdEnabled();

	protected abstract boolean hasContentAd();

	protected abstract String getAnalyticsName();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract void inflateLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate, because AppCompat builds its window from the theme
		// during onCreate.
		setTheme(getThemeResource());
		super.onCreate(savedInstanceState);
		inflateLayout();
	}

	/**
	 * The theme that the manifest gives this screen, or the app's theme where the screen names
	 * none.
	 */
	protected int getThemeResource() {
		try {
			// Runs before super.onCreate, so an override must not rely on views or the window.
			return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only when the package manager does not know this component.
			return getApplicationInfo().theme;
		}
	}

	/**
	 * The screens that show ads reload their banners in their overrides.
	 */
	public void refreshAds() {
	}

	protected final void setActionBarTitle(int titleRes) {
		setTitle(titleRes);
	}

	/**
	 * The ad network name "none" turns a screen's content ads off.
	 */
	public static class ContentAdHelper {
		public boolean isEnabled(Context context, String network) {
			// Any other name, null included, counts as enabled. The context is never consulted.
			return !"none".equals(network);
		}
	}
}
