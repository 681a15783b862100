package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes asset photos off the main thread and keeps them in a memory cache; one per app. */
public final class ImageLoader
{
	private static ImageLoader instance;

	private final AssetManager assets;
	private final Resources resources;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, BitmapDrawable value) {
					return value.getBitmap().getByteCount();
				}
			};

	private ImageLoader(Context context)
	{
		assets = context.getAssets();
		resources = context.getResources();
	}

	public static synchronized ImageLoader getInstance(Context context)
	{
		if (instance == null)
			instance = new ImageLoader(context.getApplicationContext());
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset at once; else returns null, decodes the asset in the
	 * background and hands it to the target on the main thread.
	 */
	public BitmapDrawable load(final String assetPath, final ImageTarget target)
	{
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
			return cached;

		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap;
				try (InputStream in = assets.open(assetPath)) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					bitmap = null;
				}
				if (bitmap == null)
					return;
				final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
				cache.put(assetPath, drawable);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						target.onLoaded(drawable);
					}
				});
			}
		});
		return null;
	}
}
