package android.app.wallpaper;

/**
 * Empty on purpose: Robolectric 4.18.1's WallpaperManager shadow names this class, which the SDK 35
 * android-all jar lacks, so a test that reaches WallpaperManager needs it on the class path.
 */
public final class WallpaperDescription {
}
