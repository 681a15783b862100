/*
 * Answers whether the device runs an API level below ECLAIR by comparing Build.VERSION.SDK_INT
 * with it.
 */
package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.os.Build;

final class DeviceInfo
{
	/** WallpaperManager exists from API 5 on. */
	static boolean blocksWallpaper()
	{
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
