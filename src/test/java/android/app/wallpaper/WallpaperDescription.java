/*
 * Stand-in for an API 36 class that Robolectric 4.18.1's WallpaperManager shadow names in its
 * methods and that the SDK 35 android-all lacks; without it WallpaperManager cannot load here.
 */
package android.app.wallpaper;

/**
 * Declares no members, so only its name and its default constructor can be used.
 */
public final class WallpaperDescription {
}
