package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.view.View;
import android.widget.LinearLayout;

import ads.AdView;

/** Fills a screen's content ad container, or hides it when the screen has no ads. */
final class ContentAdLoader
{
	static void load(AndromoActivity activity, LinearLayout container, AdConfig.Placement placement)
	{
		container.removeAllViews();
		if (activity.isAdEnabled()) {
			container.addView(new AdView(activity, placement.name()));
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
		}
	}
}
