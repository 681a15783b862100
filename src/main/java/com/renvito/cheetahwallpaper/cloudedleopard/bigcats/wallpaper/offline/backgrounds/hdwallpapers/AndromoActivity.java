package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/** Base of the app's screens: theme, content layout, title, action bar and ads. */
public abstract class AndromoActivity extends AppCompatActivity
{
	/** Tells whether an ad network is enabled for a screen. */
	static class ActivityHelper
	{
		boolean isEnabled(Context context, String network)
		{
			// "none" is the network both screens name: no ads are shown for it.
			return !"none".equals(network);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setTheme(getThemeId());
		super.onCreate(savedInstanceState);
		setContentLayout();
		setTitle(getActivityTitle());
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && !usesActionBar())
			actionBar.hide();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		loadAds();
	}

	/** Returns the theme that the manifest gives this activity. */
	protected int getThemeId()
	{
		try {
			return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return getApplicationInfo().theme;
		}
	}

	protected final void setActivityTitle(int titleId)
	{
		setTitle(titleId);
	}

	/** Reloads the screen's ads; the base has no placement of its own. */
	public void loadAds()
	{
	}

	protected boolean usesActionBar()
	{
		return false;
	}

	protected boolean shouldShowBanner()
	{
		return true;
	}

	protected abstract boolean isAdEnabled();

	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract void setContentLayout();

	protected abstract String getAnalyticsName();
}
