package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.app.Activity;
import android.content.Intent;

/** How the wallpaper is set when the "Set as" chooser can't be used. */
final class WallpaperCompat
{
	/** No fallback screen ships with the app. */
	static boolean hasFallback()
	{
		return false;
	}

	/** Opens the system wallpaper picker. */
	static void showFallback(Activity activity)
	{
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	static boolean shouldUseChooser()
	{
		return true;
	}
}
