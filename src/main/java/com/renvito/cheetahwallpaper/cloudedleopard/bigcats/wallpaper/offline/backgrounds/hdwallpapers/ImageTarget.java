package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** An image view waiting for one asset path; a recycled view tagged with another path is left alone. */
public final class ImageTarget
{
	private final ImageView view;
	private final String path;

	public ImageTarget(ImageView view, String path)
	{
		this.view = view;
		this.path = path;
	}

	void onLoaded(BitmapDrawable drawable)
	{
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
