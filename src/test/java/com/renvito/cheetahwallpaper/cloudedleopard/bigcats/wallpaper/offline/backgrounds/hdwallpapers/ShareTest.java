/*
 * Tests of the two share paths. The grid's context menu shares an asset directly through
 * FileAssetProvider. The viewer's menus share a numbered copy from the files folder through
 * FileProvider, with a read grant. sharedIntent takes the ACTION_SEND out of the chooser the
 * activity started. The last test replaces the files folder with a plain file and checks that
 * nothing is started.
 */
package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/** Sharing a photo from the grid's context menu and from the viewer's menus. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    static final String PHOTO_DIR = "Photogallery_1578651044_dbd83af1f7_145852fcad/gallery_0/";

    /** FileProvider keeps its roots in a static cache, which would still hold an earlier test's files folder. */
    @Before
    public void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            // The try closes the stream it is given, so callers hand the stream over and must not
            // use it afterwards.
            return stream.readAllBytes();
        }
    }

    /** The ACTION_SEND inside the chooser that the activity started last. */
    static Intent sharedIntent(Activity activity) {
        // The share arrives wrapped in an ACTION_CHOOSER whose EXTRA_INTENT holds the real send.
        // Either assertion fails if the activity started something else.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProvider() throws Exception {
        Photogallery_1578651044_dbd83af1f7_145852fcad grid = GridScreenTest.startGrid();
        ContextMenuBuilder menu = GridScreenTest.longPressCell(grid, 1);
        // Item 1 of the long-press menu is the share entry, and onContextItemSelected returns true
        // once it has handled it.
        assertTrue(grid.onContextItemSelected(menu.getItem(1)));

        Intent send = sharedIntent(grid);
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider's authority followed by the asset path. Cell 1's photo is
        // leopard_2.jpg, and FileAssetProvider reopens it after dropping the leading slash.
        assertEquals("content://" + grid.getPackageName() + ".provider.FileAssetProvider/" + PHOTO_DIR + "leopard_2.jpg",
                stream.toString());
        // Comparing the bytes read through the content resolver with the asset's own bytes shows
        // the provider serves the asset unchanged.
        assertArrayEquals(read(grid.getAssets().open(PHOTO_DIR + "leopard_2.jpg")),
                read(grid.getContentResolver().openInputStream(stream)));
        // The resolver asks FileAssetProvider.getType, which guesses image/jpeg from the .jpg
        // name.
        assertEquals("image/jpeg", grid.getContentResolver().getType(stream));

        // A menu item with id -1 is not handled: the grid returns false and starts nothing.
        assertFalse(grid.onContextItemSelected(new RoboMenuItem(-1)));
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void viewerSharesACopyThroughFileProvider() throws Exception {
        Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer = ViewerScreenTest.openViewer(3);
        // clickMenuItem sends the share item's id to the viewer as an options-menu selection.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));

        Intent send = sharedIntent(viewer);
        // The read grant must be set on the send intent, or the receiving app cannot open the
        // FileProvider URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must be the package name plus .provider, while the grid's asset URIs use
        // .provider.FileAssetProvider.
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        // Only the shape of the copy's name is checked, digits then .jpg, not the number itself.
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        // Position 3 is leopard_4.jpg, and the shared copy must match that asset byte for byte.
        assertArrayEquals(read(viewer.getAssets().open(PHOTO_DIR + "leopard_4.jpg")),
                read(viewer.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void viewerMenusShareNothingWhenTheCopyCannotBeOpened() throws Exception {
        Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer = ViewerScreenTest.openViewer(0);
        ContextMenuBuilder menu = ViewerScreenTest.longPressPhoto(viewer, 0);
        // The first share succeeds, so the empty result further down comes only from the broken
        // files folder.
        assertTrue(viewer.onContextItemSelected(menu.getItem(1)));
        assertEquals(Intent.ACTION_SEND, sharedIntent(viewer).getAction());

        // A plain file where the files folder should be: the copy's path can't be opened.
        File files = viewer.getFilesDir();
        // The share above has just written a copy into the folder. Every copy has to be deleted
        // first, because File.delete removes only an empty directory.
        for (File copy : files.listFiles())
            assertTrue(copy.delete());
        // With a plain file in place of the folder, the copy's path cannot be opened.
        assertTrue(files.delete() && files.createNewFile());
        // Both menus still report the item as handled, yet with no copy no activity is started.
        assertTrue(viewer.onContextItemSelected(menu.getItem(1)));
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
