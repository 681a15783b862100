package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.content.ContentProvider;

/** Base content provider for SQLite-backed data. */
public abstract class SQLiteContentProvider extends ContentProvider
{
  /** Per-thread boolean flag. */
  private final ThreadLocal<Boolean> transactionFlag = new ThreadLocal<Boolean>();
}
