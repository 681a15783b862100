package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.content.Context;
import android.preference.PreferenceManager;

/** The grid setting saved in the default shared preferences. */
final class GridSettings
{
	static int load(Context context)
	{
		// 1 is the grid, used when nothing is saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("grid_setting", 1);
	}
}
