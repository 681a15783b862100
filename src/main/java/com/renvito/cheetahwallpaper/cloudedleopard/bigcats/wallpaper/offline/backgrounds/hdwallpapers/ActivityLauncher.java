/*
 * Starts another screen by passing the intent unchanged to the given activity's startActivity.
 */
package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens. */
final class ActivityLauncher
{
	static void launch(Activity activity, Intent intent)
	{
		activity.startActivity(intent);
	}
}
