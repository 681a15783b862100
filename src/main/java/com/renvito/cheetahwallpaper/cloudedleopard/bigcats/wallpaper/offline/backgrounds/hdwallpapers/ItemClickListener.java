package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

/** Receives a tap on a photo, by its position. */
public interface ItemClickListener
{
	void openPhotoAt(int index);
}
