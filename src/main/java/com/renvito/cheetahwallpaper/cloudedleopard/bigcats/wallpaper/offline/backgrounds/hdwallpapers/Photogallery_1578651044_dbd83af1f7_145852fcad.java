/*
 * Shows the bundled asset photos as a grid (or list) of square thumbnails and lets the user open a
 * photo, share it, or set it as the wallpaper. PhotoAdapter reads thumbnail names from a string
 * array and sends taps and long-press menus back to the activity; the context menu's item id
 * carries the grid position. The wallpaper path runs from onContextItemSelected through an
 * optional storage permission request to applyWallpaper. That method either streams the asset
 * straight into WallpaperManager, or copies it to public pictures storage, registers it with
 * MediaStore and offers a "Set as" chooser. A receiver registered in onCreate and unregistered in
 * onDestroy reports success for direct changes, using the wallpaperPending flag.
 */
package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Acts as the ItemClickListener for its own adapter, so a tap on a thumbnail comes back to
 * openPhotoAt with that cell's position.
 */
public class Photogallery_1578651044_dbd83af1f7_145852fcad extends AndromoActivity implements ItemClickListener
{
	/** Determines if wallpapers and sharing can be used. */
	private static boolean	 wallpaperAllowed = !DeviceInfo.blocksWallpaper(), shareAllowed = true;

	/** Shared helper used by the ad check. */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    
	/**
	 * The item count is fixed when the adapter is built; each position maps to one name in the
	 * index array and one square cell of thumbSize pixels.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>
	{
		private final LayoutInflater inflater;

		/**
		 * Loaded once in the constructor and never changed, so the grid size follows the length of
		 * the resource array.
		 */
		String[] fileNames; // the content of the array.

		Resources resources;

		/**
		 * Field initialisers run before the constructor body, so this id is already set when the
		 * constructor reads the array.
		 */
		int photoArrayRes = R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_index_files;

		private ItemClickListener itemClickListener;

		/**
		 * Width and height in pixels for every thumbnail, handed to each view holder.
		 */
		private int thumbSize; // the size of the thumbnails in pixels.

		private ImageLoader imageLoader = null;
		
		@Override
		public final int getItemCount()
		{
			return fileNames.length;
		}

		/**
		 * The context is used only here, to get the inflater, the shared ImageLoader instance and
		 * the resources for the name array.
		 */
		public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			fileNames = resources.getStringArray(photoArrayRes);
			this.thumbSize = thumbSize;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			// Inflated without attaching, because RecyclerView adds the returned view to the
			// parent itself.
			View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(rowView, this.thumbSize, this.itemClickListener);
		}

		@Override
		public final void onBindViewHolder(PhotoViewHolder holder, int position)
		{
		    // A row whose layout has no thumbnail view is left as inflated, with no image bound.
		    if ((holder == null) || (holder.thumbnail == null))
		        return;

		    // Thumbnails are read from the gallery_0 asset folder under the screen's asset
		    // directory; the name comes from the index array at this position.
		    String imagePath = "Photogallery_1578651044_dbd83af1f7_145852fcad/gallery_0/" + fileNames[position];
		    
		    ImageTarget imageTarget = new ImageTarget(holder.thumbnail, imagePath);

		    // The tag records which path this possibly recycled view is waiting for while a load
		    // may still be in progress.
		    holder.thumbnail.setTag(imagePath);
		    
		    // When load returns null, the view keeps its current drawable and its tag, and the
		    // path stays with imageTarget.
		    BitmapDrawable bitmap = imageLoader.load(imagePath, imageTarget);
		    
		    if (bitmap != null) {
		    	holder.thumbnail.setImageDrawable(bitmap);
		    	// A drawable that is ready at once is shown directly, and the tag is cleared so
		    	// the view no longer counts as waiting.
		    	holder.thumbnail.setTag(null);
		    } 
		}

        /**
         * Static, so it has no reference to the activity; it reads the static permission flags and
         * reports clicks through the listener it was given.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
		    /** The thumbnail image view. */
            ImageView thumbnail = null;

            private ItemClickListener clickListener;

            public PhotoViewHolder(View photoRowView, int thumbSize, ItemClickListener clickListener) {
                super(photoRowView);

                this.clickListener = clickListener;

                // Every row is clickable; the long-press menu is wired only when at least one of
                // its two entries could appear.
                photoRowView.setOnClickListener(this);

                if (wallpaperAllowed || shareAllowed) {
                    photoRowView.setOnCreateContextMenuListener(this);
                }

                thumbnail = photoRowView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Replaces the inflated layout parameters with a square of thumbSize by
                    // thumbSize pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition reflects the adapter's current data, not the position at
                    // bind time, and is RecyclerView.NO_POSITION (-1) while the item has no
                    // position.
                    int position = getAdapterPosition();
                    clickListener.openPhotoAt(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The grid position becomes the menu item id and the group id selects the action
                // (1 for wallpaper, 3 for share); onContextItemSelected decodes both and passes an
                // id of -1 back to the superclass.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareAllowed) menu.add(3, position, 0, R.string.photo_context_menu_share);
            }
        }
	}

	/**
	 * -1 means not loaded yet; onCreate fills it from GridSettings the first time.
	 */
	int gridSetting = -1;

	/** The broadcast receiver instance for this activity. */
	private final BroadcastReceiver changeReceiver = new WallpaperChangeReceiver();

	/**
	 * Whether a wallpaper change started here is still waiting for the
	 * system broadcast before the "success" message is shown.
	 */
	private boolean wallpaperPending = false;

	private int pendingIndex = -1;

	/**
	 * Set to 2 before the rationale dialog can request the permission; onRequestPermissionsResult
	 * handles only code 2 and gives any other code to the superclass.
	 */
	int permissionRequestCode;
	/**
	 * Remembers the grid position across the permission request, so the result callback applies
	 * the same photo.
	 */
	private int selectedPosition;

	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * thumbWidth and columnCount are worked out together in onCreate from the display size.
	 */
	private int thumbWidth = 0;
	private int columnCount = 0;

	/** The layout type to use for the recycler view, for example grid or list */
	private int layoutType = 1;

	/** Shows a message once a wallpaper set from this screen has been applied. */
	final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		/**
		 * ACTION_WALLPAPER_CHANGED also arrives for changes made elsewhere; the flag limits the
		 * toast to changes started here, and clearing it shows the message only once per change.
		 */
		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			if (wallpaperPending)
			{
				// Display message when the operation completes
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected final boolean isAdEnabled() 
	{
		// The shared helper decides whether ads are enabled for this screen, using the fixed key
		// "none".
		return activityHelper.isEnabled(this, "none");
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1578651044_dbd83af1f7_145852fcad_activity_title);
	}
	
	@Override
	protected final String getAnalyticsName() {
	    return "Photo Index";
	}

	@Override
	protected final boolean shouldShowBanner() {
		// No banner on this screen; its ad is loaded into the content ad container instead.
		return false;
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; without that call the registration would
		// outlive the activity.
		registerReceiver(changeReceiver, filter);

		// Loaded only while the field still holds the -1 sentinel.
		if (gridSetting == -1) gridSetting = GridSettings.load(this);

		setActivityTitle(R.string.Photogallery_1578651044_dbd83af1f7_145852fcad_activity_title);
		
		recyclerView = findViewById(R.id.recycler);
		// If the layout has no recycler view, the grid setup is skipped, but the content ad below
		// still loads.
		if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Calculate the number of columns to use
            thumbWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Example on a 1000x1600 display: thumbWidth = min(333, 533) = 333. Integer division
            // gives 3 columns, but 1000/333.0 is about 3.003, so the next line raises it to 4.
            // thumbWidth then becomes 1000/4 = 250.
            columnCount = display.getWidth() / thumbWidth;
            if (columnCount < (double) display.getWidth() / thumbWidth)
                columnCount++;

            // Recomputed so the columns share the full width. On 1080x1920 it stays 360 with 3
            // columns. On 1920x1080 it starts at 360, the columns go from 5 to 6, and thumbWidth
            // becomes 1920/6 = 320.
            thumbWidth = display.getWidth() / columnCount;

            // The adapter's contents never change after creation, so the recycler's own size does
            // not need to be recomputed for adapter updates.
            recyclerView.setHasFixedSize(true);

            // Choose the layout manager
            switch (layoutType) {

                // layoutType is 1 unless changed, so the grid branch is normally taken; 0 and any
                // unknown value give a vertical list.
                case 0:
                    // Use this vertical linear layout manager for list type layouts
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    // Grid with the calculated number of columns
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;

            }

            // use the chosen layout manager
            recyclerView.setLayoutManager(layoutManager);

            // create an adapter
            adapter = new PhotoAdapter(this, thumbWidth, this);

            // Tweak the columnar drawing
            if (layoutType == 1) {
                // Spacing is added only for the grid, with 4.0F as the spacing value passed to the
                // decoration.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            // Set the adapter
            recyclerView.setAdapter(adapter);
        }
		
		// Load the content ad
        ContentAdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(changeReceiver);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void loadAds() {
		super.loadAds();
		// Repeats the content ad load from onCreate so a reload fills the same container.
		ContentAdLoader.load(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// The item id is the grid position stored by onCreateContextMenu.
		final int photoIndex = item.getItemId();
		if (photoIndex == RecyclerView.NO_POSITION)
			return super.onContextItemSelected(item);

		switch (item.getGroupId())
		{
			// Set this photo as the system wallpaper
			case 1:
				if (wallpaperAllowed) {
				    // Code 2 is stored for the rationale dialog, and the direct request below
				    // passes 2 itself, so both paths reach onRequestPermissionsResult with the
				    // same code.
				    permissionRequestCode = 2;
				    // make a backup of the data in case we have to re-run the applyWallpaper method.
                    selectedPosition = photoIndex;

                    // The write permission is checked before any wallpaper work, because the
                    // chooser path copies the photo to public pictures storage; if it is already
                    // granted, the wallpaper is applied at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // When a rationale should be shown, the explanation message comes first
                        // and only its positive button starts the request; the negative button and
                        // any other button do nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String fileMessage = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener dialogClickListener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Requests a permission from the user.
                                                    ActivityCompat.requestPermissions(Photogallery_1578651044_dbd83af1f7_145852fcad.this,
                                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            permissionRequestCode);
                                                    break;

                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    //No button clicked
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(fileMessage).setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();

                        } else {
                            // The answer arrives in onRequestPermissionsResult, which applies
                            // selectedPosition only if the permission was granted.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        applyWallpaper(selectedPosition);
                    }
                }
                break;

            // Group 2 is never added to the menu here; it is consumed without action.
            case 2:
                break;

            // Share this photo with another application
			case 3:
				if (shareAllowed)
				{
					Intent shareIntent = null;
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("image/jpeg");
					// The shared URI is the content URI prefix followed by the same
					// asset-relative path used for the wallpaper, so the receiving app reads
					// the photo through that content URI instead of a file.
					String photoPath = getPhotoPath(photoIndex);
					if (photoPath != "") {
						sendIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers.provider.FileAssetProvider/"
										.concat(photoPath)));
						shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
					}
					// If no path is found, the item is still reported as handled, but no chooser
					// opens.
					if (shareIntent != null) startActivity(shareIntent);
				}
				break;

			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	    // Any other request code is left to the base class.
	    if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        return;
        }

        // An empty result array, as from a cancelled request, or a denial leaves the wallpaper
        // unchanged and shows no message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(selectedPosition);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Gets the path to the photo, identified by the position.
	 *
	 * @param index the index position of the photo.
	 * @return part of path to the photo. Need to add the assets prefix.
	 */
	private String getPhotoPath(int index)
	{
		// This array is separate from the thumbnail index array, but the same grid position
		// indexes both, so it must list the photos in the same order and be at least as long.
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_files);
		String photoFileName = "";
		String photoPath;

		if (photoFiles[index] != "")
			photoFileName = photoFiles[index];

		if (photoFileName != "")
			photoPath = "Photogallery_1578651044_dbd83af1f7_145852fcad/gallery_0/" + photoFileName;
		else
			photoPath =  "";

		return photoPath;
	}

	/**
	 * Applies the desired photo as the system wallpaper.
	 * @param index index of the image in the array.
	 */
	private void applyWallpaper(int index)
	{
		// The direct WallpaperManager route is taken only below Gingerbread when
		// WallpaperCompat.shouldUseChooser() is false; every other case goes to the "Set as" chooser.
		if (wallpaperAllowed) {
            // On old devices without the fallback, set the wallpaper directly; otherwise use the "Set as" chooser
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperCompat.shouldUseChooser()) {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the broadcast it causes shows the success toast;
                        // reset on failure so a later unrelated change does not show it.
                        wallpaperPending = true;
                        // The path is relative to the assets root, as getPhotoPath builds it.
                        InputStream wallpaperStream = getResources().getAssets().open(photoPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        } finally {
                            wallpaperStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                launchSetAsWallpaper(index);
            }
        }
	}

	/**
	 * Brings up the system "Set as" menu for setting the wallpaper image.
	 * @param index index of the image in the array.
	 */
	private void launchSetAsWallpaper(int index)
	{
        if (wallpaperAllowed) {
            String photoPath = getPhotoPath(index);

            if (photoPath != "") {
                // The chooser needs a real file, so the asset is first copied into public pictures
                // storage and then registered with MediaStore to get a content URI that other apps
                // can open.
                Uri uri = copyPhotoToPictures(index, wallpaperAllowed);
                Uri media = uri == null ? null : insertMediaUri(this, new File(uri.getPath()));

                if (media != null) {

                    // ACTION_ATTACH_DATA with an image type is the intent that lists the "Set as"
                    // targets.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(media, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grant flags let the chosen app read and write this MediaStore entry for
                    // this one request.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        // If no activity can take the chooser, WallpaperCompat's fallback is shown
                        // when available; otherwise the asset is streamed into WallpaperManager the
                        // same way applyWallpaper does it directly.
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anfe) {

                        // No "Set as" chooser: use the fallback if there is one
                        if (WallpaperCompat.hasFallback())
                            WallpaperCompat.showFallback(this);
                        else // If there is no fallback, just use Android API for direct change
                            try {
                                if (photoPath != "") {
                                    try {
                                        // Same flag handling as the direct path: true before
                                        // setStream, false again if opening or setting fails.
                                        wallpaperPending = true;
                                        InputStream wallpaperStream = getResources().getAssets().open(photoPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                        } finally {
                                            wallpaperStream.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Silently fail
                            }
                    }
                }
            }
        }
	}

	/**
	 * Looks up the media store entry of the file, inserting one if it is missing.
	 * 
	 * @param context The context used to reach the content resolver.
	 * @param source The file to look up or insert.
	 * @return the media store URI, or null if the file does not exist.
	 */
	private static Uri insertMediaUri(Context context, File source)
	{
        // MediaStore is searched by its DATA column, the absolute file path, so a file that
        // already has a row reuses it instead of getting a new one.
        String filePath = source.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        // An existing row gives the images content URI with its _ID appended, so id 42 becomes
        // that URI plus "/42".
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            cursor.close();
            return uri;
        }
        if (cursor != null) {
            cursor.close();
        }

        // Only a file that exists on disk gets a new row; the result of the insert is returned as
        // it is.
        if (source.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);

            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

	/**
	 * A helper method for copying the photo to the pictures directory.
	 *
	 * @param index
	 *            the array position of the photo.
	 * @param asWallpaper
	 *            whether the copy is named as a wallpaper.
	 * @return the URI path of the file on the SD card, or null when the copy fails.
	 */
	private Uri copyPhotoToPictures(int index, boolean asWallpaper)
	{
		String photoPath = getPhotoPath(index);

		if (photoPath != "")
		{
			Uri copyUri = null;
			File destinationFile = null;

			// Determine the file name from the path. This part could break if the URL is invalid.
			Uri imageUri = Uri.parse(photoPath);
			if (imageUri != null) {
				// The last path segment is the photo's file name, for example x.jpg from a path
				// ending in gallery_0/x.jpg.
				String photoFileName = imageUri.getLastPathSegment();
				String fileName = photoFileName;

				String suffix = photoFileName.substring(photoFileName.lastIndexOf("."));

				// As a wallpaper, the copy is named wallpaper plus the original extension, so
				// x.jpg becomes wallpaper.jpg, or wallpaper1.jpg if that name is taken; an empty
				// name falls back to a fixed base name with .jpg.
				if (asWallpaper)
				{
					if (photoFileName != null && (!"".equals(photoFileName)))
					{

						suffix = photoFileName.substring(photoFileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						suffix = ".jpg";
					}
				}
				else if (photoFileName == null || "".equals(photoFileName))
				{
					fileName = "image";
					suffix = ".jpg";
				}

				// On Froyo and above, use the provided getter to pass in the public pictures directory
                File imagePath;
                // From Froyo on, the public pictures directory comes from the platform getter;
                // older releases build a Pictures folder under the external storage root. Both use
                // the same fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Leopard wallpapers");
				else // build the path from the assumed root
					imagePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Leopard wallpapers");

				// mkdirs also creates any missing parent folders.
				if (!imagePath.exists()) imagePath.mkdirs();

                String destinationPath = imagePath.getAbsolutePath();
                if (destinationPath != null) {
                    destinationPath = uniqueFilePath(destinationPath, fileName, suffix);
                }

                if (destinationPath != null) {
                    copyUri = Uri.parse(destinationPath);
                    if (copyUri != null) {
                        destinationFile = new File(copyUri.getPath());
                    }
                }
                if (destinationFile != null) try {
                    // After the copy, a media scanner broadcast for the new file makes it show up
                    // in galleries.
                    copyStream(getResources().getAssets().openFd(photoPath), destinationFile);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
                    sendBroadcast(mediaScanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    copyUri = null;
                }

                // A failed copy is printed and gives null, so no missing or partial file is offered.
                return copyUri;
            }
		}

		return null;
	}

	/**
	 * Returns a unique file path, using the supplied path by adding a count
	 * @param path the destination path.
	 * @param fileName filename without extension.
	 * @param suffix filename extension
	 * @return a "file://" path to a file name that does not exist yet.
	 */
	private static String uniqueFilePath(String path, String fileName, String suffix)
	{
		// Counting starts from the bare name: if wallpaper.jpg and wallpaper1.jpg exist, the loop
		// tries both and returns a path ending in wallpaper2.jpg.
		int count = 0;

		String uniqueFileName = fileName + suffix;
		File file = new File(path, uniqueFileName);

		while (file.exists())
		{
			count++;
			uniqueFileName = fileName + count + suffix;
			file = new File(path, uniqueFileName);
		}

		// The result is a string rather than a File; the caller parses it as a Uri.
		return "file://" + path + File.separator + uniqueFileName;
	}

    /**
     * Copy the data from the asset to the destination file
     * @param asset the asset containing the photo
     * @param destinationFile destination location of the photo
     * @throws IOException when the data cannot be copied
     */
    private static void copyStream(AssetFileDescriptor asset, File destinationFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {

            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // Copies in 8 KB chunks; read returns -1 at end of stream, and each chunk is written
            // with its actual length n.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }

        } catch (IOException e) {
            // The exception is printed and rethrown, so the caller still sees the failure.
            e.printStackTrace();
            throw e;
        } finally {
            try {
                // Closing the buffered output stream flushes its last bytes to the file.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

	/**
	 * Starts the content activity with the indicated photo index.
	 * @param index the index position of the photo.
	 */
	@Override
	public final void openPhotoAt(int index)
	{
		try {
			String contentClassName = "com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers.Photogallery_1578651044_dbd83af1f7_145852fcad_Content";
			// The content screen is looked up by name at run time; if the class is missing, the
			// tap does nothing.
			Class<?> cls = Class.forName(contentClassName);
			Intent intent = new Intent(this, cls);
			// CLEAR_TOP removes activities above an existing copy of the content screen in the
			// back stack instead of stacking another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Add state to the intent
			intent.putExtra("index_position", index);
            // The grid position travels in the index_position extra set just above.
            ActivityLauncher.launch(this, intent);
		}
		catch(ClassNotFoundException e) { /* Nothing to do here! */ }
	}
}
