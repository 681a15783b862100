package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.content.Context;

import java.io.Serializable;

/** What the viewer's pages need from the context: the length of the caption animation. */
final class ViewerSettings implements Serializable
{
	final int captionAnimationMillis;

	private ViewerSettings(int captionAnimationMillis)
	{
		this.captionAnimationMillis = captionAnimationMillis;
	}

	static ViewerSettings create(Context context)
	{
		return new ViewerSettings(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
	}
}
