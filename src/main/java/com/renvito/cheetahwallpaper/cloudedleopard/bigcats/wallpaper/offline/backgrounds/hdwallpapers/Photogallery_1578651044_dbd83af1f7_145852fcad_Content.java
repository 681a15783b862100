/*
 * Shows a swipeable, full-screen gallery of images bundled as app assets, with options to share
 * the current photo, set it as the wallpaper and toggle captions. The pager adapter builds one
 * viewer fragment per entry of a string-array resource of file names, pairing it with the title
 * and caption arrays at the same index. It keeps weak references to live fragments so a caption
 * toggle can reach every page that exists. Sharing copies the asset into private storage and hands
 * out a provider URI. Setting the wallpaper first checks storage write permission, then either
 * streams the asset straight to the wallpaper manager or copies it into a public pictures folder,
 * registers it with the media store and opens an "attach data" chooser. A broadcast receiver lives
 * from onCreate to onDestroy and shows a success toast only while a direct wallpaper write is
 * pending.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1578651044_dbd83af1f7_145852fcad_Content extends AndromoActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this screen shares one helper; here it is read only by
     * isAdEnabled.
     */
    private static AndromoActivity.ActivityHelper activityHelper =
            new AndromoActivity.ActivityHelper();

    int pendingIndex = -1;

    private boolean restorePositionEnabled = true;
    /**
     * Fixed when the activity is constructed; when false, the wallpaper menu items are removed and
     * both wallpaper routines return without doing anything.
     */
    private boolean wallpaperAllowed = !DeviceInfo.blocksWallpaper();
    private boolean shareAllowed = true;
    private boolean captionsAllowed = false;
    /**
     * Set to 2 by setAsWallpaper and passed by the rationale dialog's request, so the result
     * arrives in the case 2 branch of onRequestPermissionsResult, which is also the code used by
     * the direct request.
     */
    private int permissionRequestCode;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Raised just before a direct setStream call and lowered on an IOException or by the receiver,
     * so wallpaper changes made through the chooser or by other apps produce no toast.
     */
    private boolean awaitingWallpaperResult = false;

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;

    /**
     * Global caption state for all pages; onCreate replaces this initial value, and new fragments,
     * page events and the captions menu item all read it.
     */
    private boolean captionsVisible = captionsAllowed;

    private ViewerSettings viewerSettings = null;

    @Override
    protected final boolean isAdEnabled() {
        return activityHelper.isEnabled(this, "none");
    }

    @Override
    protected final int getThemeId() {
        // Swaps each unpinned detail theme for its pinned counterpart; any other theme id is
        // returned unchanged.
        int theme = super.getThemeId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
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
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Photogallery_1578651044_dbd83af1f7_145852fcad_activity_title);

        if (savedInstanceState != null) {
            // After a restart the saved flag wins, and a bundle without the key defaults to
            // showing captions; a fresh start uses captionsAllowed instead.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAllowed;
        }

        // Must be built before the adapter, because getItem passes these settings to every
        // fragment it creates.
        viewerSettings = ViewerSettings.create(this);

        // start listening for the wallpaper to change
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver hears wallpaper changes for
        // the whole life of the activity, including while it is in the background.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        photoPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; for example, on a screen with
        // density 2.0 this gives a 32 px margin.
        photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);

        // The index_position extra picks the first page shown; a missing bundle or a value of -1
        // leaves the pager on page 0, and the jump is made without animation.
        if (restorePositionEnabled) {
            int position;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            } else {
                position = -1;
            }

            if (position != -1) {
                photoPager.setCurrentItem(position, false);
            }
        }

        // Show the ad in the content ad layout.
        ContentAdLoader.load(
                this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // stop listening for the wallpaper to change
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void loadAds() {
        super.loadAds();

        // Repeats the content ad load from onCreate so the ad layout is filled again whenever the
        // base activity asks for ads.
        ContentAdLoader.load(
                this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT);
    }

    /**
     * Returns null when sharing is off, the index has no photo, or any step of the copy or URI
     * lookup throws, so callers must check for null before starting an activity. Each call writes
     * a new file into private storage, named with a millisecond timestamp plus the source
     * extension, such as 1234567.jpg for an asset ending in .jpg.
     */
    private Intent createShareIntent(int index) {
        if (shareAllowed) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String thisPhoto = getPhotoPath(index);
            if (thisPhoto != "") {
                // lastIndexOf keeps the dot, so the extension string is ".jpg" and not "jpg".
                String sourceExtension = thisPhoto.substring(thisPhoto.lastIndexOf("."));
                String photoName = System.currentTimeMillis() + sourceExtension;
                File outFile = new File(getFilesDir(), photoName);
                try {
                    InputStream in = getAssets().open(thisPhoto);
                    byte[] buffer = new byte[1024];
                    int read;
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(outFile);
                        // Copies in 1 KB chunks and stops once read returns zero or -1.
                        while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                            fos.write(buffer, 0, read);
                        }
                    } finally {
                        // Both streams are closed even if a write fails; the exception still
                        // reaches the outer catch, which turns it into a null result.
                        if (fos != null) {
                            fos.close();
                        }
                        in.close();
                    }
                    // The authority is the package name plus ".provider", and the read-grant flag
                    // lets the receiving app open the content URI without any storage permission
                    // of its own.
                    Uri uri
                            = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider", outFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception e) {
                    return null;
                }
            } else {
                return null;
            }

            return intent;
        } else {
            return null;
        }
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; a null from
     * createShareIntent passes straight through, so the callers start nothing.
     */
    private Intent createShareChooser(int index) {
        if (shareAllowed) {
            Intent intent = createShareIntent(index);

            if (intent != null) {
                return Intent.createChooser(
                        intent,
                        getString(R.string.share_using));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Maps a page index to an asset path by prefixing the gallery folder, such as entry "a.jpg" at
     * index 0 becoming ".../gallery_0/a.jpg". An index outside the array or an empty entry gives
     * the empty string, which callers treat as "no photo".
     */
    private String getPhotoPath(int index) {
        String thisPhoto = "";

        String[] shownPhotos =
                getResources().getStringArray(
                        R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_files);

        if (index >= 0 && index < shownPhotos.length) {
            if (shownPhotos[index] != "") {
                thisPhoto = "Photogallery_1578651044_dbd83af1f7_145852fcad/gallery_0/" + shownPhotos[index];
            }
        }

        return thisPhoto;
    }

    /**
     * Indexes outside 0 to count minus 1 are ignored. instantiateItem hands back the fragment the
     * manager already holds for that position, or creates one, and in both cases it records a weak
     * reference in fragmentRefs.
     */
    private void applyCaptionState(int index, boolean visible, boolean animate) {
        if ((index >= 0) && (index < pagerAdapter.getCount())) {
            PhotoViewerFragment fragment
                    = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, index);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates both this page and the next, so the neighbouring page already shows the current
        // caption state.
        applyCaptionState(position, captionsVisible, false);
        // On the last page, position + 1 equals the item count, so the bounds check in
        // applyCaptionState skips it.
        applyCaptionState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        photoPager.pendingItem = null;
        // Re-applies the state without animation in case the page was built before the latest
        // toggle.
        applyCaptionState(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    /**
     * Creates one viewer fragment per photo. The base state adapter destroys fragments that scroll
     * far off-screen and rebuilds them through getItem later, which is why captionsVisible is
     * passed in at creation time.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        // Weak references to the fragments, keyed by position
        Map<Integer, WeakReference<Fragment>> fragmentRefs
                = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the resource array on each call, so the page count always equals the number of
            // entries in photo_files.
            return getResources().getStringArray(R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Fragment result = null;
            String photoPath;

            Resources res = getResources();
            if (res != null) {
                String[] shownPhotos =
                        res.getStringArray(
                                R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_files);
                String[] photoTitles =
                        res.getStringArray(
                                R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_titles);
                String[] photoDescriptions =
                        res.getStringArray(
                                R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_captions);
                if (shownPhotos != null &&
                        photoTitles != null &&
                        photoDescriptions != null) {
                    photoPath = "Photogallery_1578651044_dbd83af1f7_145852fcad/gallery_0/" +
                            shownPhotos[i];
                    result = PhotoViewerFragment.newInstance(
                            photoPath,
                            photoTitles[i],
                            photoDescriptions[i],
                            captionsVisible,
                            viewerSettings);
                }
            }

            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clearing the reference lets the caption loop skip a fragment whose page has been
            // torn down.
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Any older reference for this position is cleared and replaced, so each key points
            // only at the fragment most recently handed out.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Removes the captions and wallpaper items when they are disabled, then adds share as an
        // always-visible action icon after the inflated items.
        if (menu != null) {
            if (!captionsAllowed) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperAllowed) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareAllowed) {
            MenuItem share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                Intent shareChooser = createShareChooser(photoPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // Flips the shared flag. The visible page animates; other live pages are updated
                // without animation, and pages not yet created pick the value up from getItem.
                captionsVisible = !captionsVisible;

                // Now be sure that the rest of the photos are appropriately set
                int current = photoPager.getCurrentItem();

                applyCaptionState(current, captionsVisible, true);

                // Walks every position, but only positions that have been instantiated have map
                // entries; all others give a null fragment and are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    PhotoViewerFragment fragment
                            = (PhotoViewerFragment) (ref != null ? ref.get() : null);
                    if (i != current && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes one of three paths. If permission is already granted, it applies the current page at
     * once. If the user denied it before, it first explains the request in a dialog. Otherwise it
     * asks right away, and the result returns through onRequestPermissionsResult.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            //Checking if the permission has already been denied before
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                showRationaleDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // One listener serves both dialog buttons, so cancel closes the dialog
                        // without asking for permission.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Photogallery_1578651044_dbd83af1f7_145852fcad_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                });
            else {
                //Ask the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else
            applyWallpaperFromAssets(photoPager.getCurrentItem());
    }

    /**
     * Shows a two-button dialog whose OK and cancel buttons both report to the same listener,
     * which tells them apart by the button code it receives.
     */
    private void showRationaleDialog(String message, DialogInterface.OnClickListener positive) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, positive)
                .setNegativeButton(android.R.string.cancel, positive)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only the first result is checked, which matches the single permission requested.
                // A denial or an empty result, such as after an interrupted request, does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaperFromAssets(photoPager.getCurrentItem());
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Every item uses id 0, so onContextItemSelected tells them apart by group: 1 is wallpaper
        // and 3 is share.
        if (wallpaperAllowed) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareAllowed) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the page that is visible when the item is chosen, not on the view that opened
        // the menu.
        int position = photoPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperAllowed) {
                        setAsWallpaper();
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareAllowed) {
                        Intent intent = createShareChooser(position);

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Streams the asset straight into the wallpaper manager only on releases before Gingerbread,
     * and only when WallpaperCompat does not require the chooser. On all later releases it goes
     * through setWallpaperViaChooser.
     */
    private void applyWallpaperFromAssets(int index) {
        if (wallpaperAllowed) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                if (!WallpaperCompat.shouldUseChooser()) {
                    String thisPhoto = getPhotoPath(index);
                    if (thisPhoto != "") {
                        try {
                            // The flag goes up before setStream so that the change broadcast,
                            // which can arrive after the call returns, finds it set and shows the
                            // success toast.
                            awaitingWallpaperResult = true;
                            InputStream in = getResources()
                                    .getAssets()
                                    .open(thisPhoto);

                            try {
                                WallpaperManager.getInstance(this).setStream(in);
                            } finally {
                                in.close();
                            }
                        } catch (IOException e) {
                            awaitingWallpaperResult = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    setWallpaperViaChooser(index);
                }
            } else {
                setWallpaperViaChooser(index);
            }
        }
    }

    /**
     * Copies the photo into the public pictures folder, resolves a media store content URI for
     * that copy, and offers it to any app that accepts an attach-data image intent. If no app can
     * take it, it uses the WallpaperCompat fallback when there is one, or else streams the asset
     * directly as above.
     */
    private void setWallpaperViaChooser(int index) {
        if (wallpaperAllowed) {
            String thisPhoto = getPhotoPath(index);
            if (thisPhoto != "") {
                Uri photoUri = saveImageToGallery(index, wallpaperAllowed);

                // The saved URI has the file scheme, so its path is turned back into a File for
                // the media store lookup; a failed save gives null here and nothing is launched.
                Uri mediaUri = photoUri == null ? null : getMediaUriForFile(this, new File(photoUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    // Repeats the MIME type as an extra for receivers that read it there instead
                    // of from the intent type.
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    // Start the chooser activity directly, so that we can add the
                    // FLAG_ACTIVITY_NEW_TASK flag to the intent and allow the chooser Activity to have its own
                    // task.
                    Intent chooserIntent =
                            Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {

                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no activity can handle the chooser intent.
                        if (WallpaperCompat.hasFallback()) {
                            WallpaperCompat.showFallback(this);
                        } else {
                            // No chooser available, so set the wallpaper directly.
                            try {
                                if (thisPhoto != "") {
                                    try {
                                        awaitingWallpaperResult = true;
                                        InputStream in = getResources()
                                                .getAssets()
                                                .open(thisPhoto);

                                        try {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                    } catch (IOException e2) {
                                        awaitingWallpaperResult = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {
                                // Nothing to do if it didn't work.
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose data column equals the file's absolute path and builds a
     * content URI from its id; for example, id 42 gives the images media URI followed by /42. If
     * no row exists but the file does, it inserts a new row and returns that URI. Otherwise it
     * returns null.
     */
    private static Uri getMediaUriForFile(Context context, File file) {
        String path = file.getAbsolutePath();

        Uri uri = null;

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on every path where the query returned one, including the insert
        // branch.
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    /**
     * Returns the file URI of the saved copy, or null when the index has no photo or the copy
     * fails. For wallpaper, the base name is replaced by "wallpaper" and the source extension is
     * kept, so "cat.png" is saved as wallpaper.png, or as wallpaper1.png if that name is taken.
     */
    private Uri saveImageToGallery(int index, boolean forWallpaper) {
        Uri imageUri = null;
        String thisPhoto = getPhotoPath(index);

        if (thisPhoto != "") {
            Uri srcUri = Uri.parse(thisPhoto);

            if (srcUri != null) {
                Uri destContentUri;
                String srcName = srcUri.getLastPathSegment();
                String srcExtension = srcName.substring(srcName.lastIndexOf("."));

                if (forWallpaper) {
                    if ((srcName != null) && !"".equals(srcName)) {
                        srcExtension = srcName.substring(srcName.lastIndexOf("."));
                        srcName = "wallpaper";
                    } else {
                        srcExtension = ".jpg";
                        srcName = "wallpaper";
                    }
                } else {
                    if ((srcName == null) || "".equals(srcName)) {
                        srcExtension = ".jpg";
                        srcName = "image";
                    }
                }

                File destDir;
                // From Froyo on, the public Pictures directory comes from the platform; older
                // releases build the same Pictures path by hand. Both add the same named
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), File.separator + "Leopard wallpapers");
                } else {
                    destDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator +
                            "Leopard wallpapers");
                }

                // mkdirs also creates any missing parent folders.
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String uriString;

                String destDirString = destDir.getAbsolutePath();
                if (destDirString != null) {
                    // Picks a name that does not clash, so earlier saves are never overwritten.
                    uriString = uniqueFileUri(destDirString, srcName, srcExtension);
                    if (uriString != null) {
                        destContentUri = Uri.parse(uriString);
                    } else {
                        destContentUri = null;
                    }
                } else {
                    destContentUri = null;
                }

                File destFile = null;

                if (destContentUri != null) {
                    // The parsed file URI's path is the absolute destination path, and that same
                    // URI becomes the return value.
                    destFile = new File(destContentUri.getPath());
                    imageUri = destContentUri;
                }

                if (destFile != null) {
                    try {
                        // openFd throws for an asset stored compressed in the package; that
                        // IOException lands in the catch below and the method returns null.
                        copyAssetToFile(getResources().getAssets().openFd(thisPhoto), destFile);

                        // Asks the media scanner to index the new file so gallery apps can list
                        // it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        imageUri = null;
                    }
                }
            }
        }

        return imageUri;
    }

    /**
     * Adds a growing counter before the extension until the name is free. For example, with
     * wallpaper.jpg and wallpaper1.jpg already present, it returns a file URI ending in
     * wallpaper2.jpg. Only the returned name is reserved by this check; no file is created.
     */
    private static String uniqueFileUri(String destDir, String srcNameNoExtension, String srcNameExtension) {
        // Append a counter to the name until no file with that name exists

        String imageName = srcNameNoExtension + srcNameExtension;

        File destFile = new File(destDir, imageName);
        int iterationCount = 0;

        while (destFile.exists()) {
            iterationCount++;
            imageName = srcNameNoExtension + iterationCount + srcNameExtension;
            destFile = new File(destDir, imageName);
        }

        return "file://" + destDir + File.separator + imageName;
    }

    /**
     * Copies through buffered streams in 8 KB chunks. Errors are logged and rethrown, so callers
     * see every failure. The input is closed before the output; closing the output flushes its
     * buffer, so a write that fails at flush time also surfaces as an exception.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File destinationFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Defaults to showing captions when the key is absent, matching the default used in
            // onCreate.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * This and the lifecycle overrides below only pass through to the base activity.
     */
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

    /**
     * Runs for every wallpaper-changed broadcast, but toasts only while a direct set is pending,
     * and clears the flag so one set gives at most one toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                awaitingWallpaperResult = false;
            }
        }
    }

    @Override
    protected final boolean usesActionBar() {
        return true;
    }

    @Override
    protected final String getAnalyticsName() {
        return "Photo";
    }
}
