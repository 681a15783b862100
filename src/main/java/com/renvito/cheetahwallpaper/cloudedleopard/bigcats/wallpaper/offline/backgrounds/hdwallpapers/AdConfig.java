package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

/** Where an ad is placed on a screen. */
final class AdConfig
{
	enum Placement { CONTENT }
}
