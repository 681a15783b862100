/*
 * Robolectric tests drive the "set as wallpaper" action from the photo grid and the single-photo
 * viewer. With storage permission granted, each pick must start a chooser wrapping an
 * ACTION_ATTACH_DATA intent into the external images store, and the copy under Pictures must match
 * the asset byte for byte. Without the permission, permissionFlow walks the request, the rationale
 * dialog and the result callbacks, and expects the chooser only after a granted result with
 * request code 2. The last test makes the chooser unresolvable, then checks that the bitmap is set
 * directly and that change broadcasts yield one toast per pick.
 */
package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Set as wallpaper from both screens: the copy, the "Set as" chooser, the permission flow and the toast. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Long-presses the grid's cell and picks "set as wallpaper". */
    static void pickOnGrid(Photogallery_1578651044_dbd83af1f7_145852fcad grid, int position) {
        // Item 0 of the long-press menu is taken as the wallpaper entry and is handed to
        // onContextItemSelected as a real selection would be.
        grid.onContextItemSelected(GridScreenTest.longPressCell(grid, position).getItem(0));
    }

    /** The chooser over ACTION_ATTACH_DATA is started, for a copy of the asset under that name. */
    static void assertSetAsChooser(Activity activity, String copyName, String asset) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call checks a start made
        // since the previous check.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        // Masking with both grant flags ignores any other flags while requiring read and write
        // access together.
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        assertEquals(grants, attach.getFlags() & grants);

        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Leopard wallpapers/" + copyName);
        // Asset bytes are compared with the copy, not just its existence, so a partial or wrong
        // file fails.
        assertArrayEquals(ShareTest.read(activity.getAssets().open(ShareTest.PHOTO_DIR + asset)),
                Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void gridCopiesThePhotoAndOpensSetAsChooser() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        Photogallery_1578651044_dbd83af1f7_145852fcad grid = GridScreenTest.startGrid();
        // Cell positions are zero-based and asset names one-based: position 1 shows leopard_2.jpg,
        // as position 2 shows leopard_3.jpg below.
        pickOnGrid(grid, 1);
        assertSetAsChooser(grid, "wallpaper.jpg", "leopard_2.jpg");
    }

    @Test
    public void viewerSetsCurrentPhotoFromOptionsAndContextMenu() throws Exception {
        shadowOf(app()).grantPermissions(WRITE);
        Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer = ViewerScreenTest.openViewer(3);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertSetAsChooser(viewer, "wallpaper.jpg", "leopard_4.jpg");

        // A second pick while wallpaper.jpg already exists must produce wallpaper1.jpg, so the
        // earlier copy is kept under its name.
        viewer.onContextItemSelected(ViewerScreenTest.longPressPhoto(viewer, 3).getItem(0));
        assertSetAsChooser(viewer, "wallpaper1.jpg", "leopard_4.jpg");
    }

    /** Not granted: rationale dialog or request, then the result of the request. */
    static void permissionFlow(Activity activity, Runnable pick, String asset) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        pick.run();
        // With no rationale to show, the first pick requests the permission at once with code 2,
        // which Robolectric also records as a started REQUEST_PERMISSIONS activity.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());

        // From here the rationale dialog is expected instead of a direct request.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        pick.run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button must issue no new request, so the last recorded request is still the
        // same object.
        assertSame(first, shadow.getLastRequestedPermission());
        pick.run();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button requests exactly WRITE, again with code 2.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE}, shadow.getLastRequestedPermission().requestedPermissions);
        // Cleared so the null check below sees only starts caused by the three results that
        // follow.
        shadow.clearNextStartedActivities();

        String[] permissions = {WRITE};
        // A denial, an empty grant array and a foreign request code 7 must each start nothing.
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(2, permissions, new int[0]);
        activity.onRequestPermissionsResult(7, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNull(shadow.getNextStartedActivity());

        shadowOf(app()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // The granted result must apply the photo picked before the request; this is the first
        // copy in the test, hence wallpaper.jpg.
        assertSetAsChooser(activity, "wallpaper.jpg", asset);
    }

    @Test
    public void gridAsksForStoragePermissionAndAppliesTheSamePhotoOnGrant() throws Exception {
        Photogallery_1578651044_dbd83af1f7_145852fcad grid = GridScreenTest.startGrid();
        permissionFlow(grid, () -> pickOnGrid(grid, 2), "leopard_3.jpg");
    }

    @Test
    public void viewerAsksForStoragePermissionAndAppliesTheCurrentPageOnGrant() throws Exception {
        Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer = ViewerScreenTest.openViewer(1);
        permissionFlow(viewer, () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper), "leopard_2.jpg");
    }

    /** What the system sends once a wallpaper is set. */
    static void wallpaperChanged() {
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Idling the main looper runs the receivers before the assertions that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutChooserTheWallpaperIsSetDirectlyAndToastedOnce() {
        shadowOf(app()).grantPermissions(WRITE);
        // With activity checks on, the unresolvable chooser cannot start, and the assertions below
        // expect the bitmap to be set through WallpaperManager instead.
        shadowOf(app()).checkActivities(true);
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        ActivityController<Photogallery_1578651044_dbd83af1f7_145852fcad> gridController =
                Robolectric.buildActivity(Photogallery_1578651044_dbd83af1f7_145852fcad.class).setup();
        wallpaperChanged();
        // A broadcast with no pending pick shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        pickOnGrid(gridController.get(), 0);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM));
        wallpaperChanged();
        wallpaperChanged();
        // Two broadcasts after one pick still give a single toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app().getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer = ViewerScreenTest.openViewer(2);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        wallpaperChanged();
        wallpaperChanged();
        // The viewer's pick adds exactly one more toast, so the count reaches 2.
        assertEquals(2, ShadowToast.shownToastCount());

        int receivers = shadowOf(app()).getReceiversForIntent(changed).size();
        gridController.destroy();
        // Destroying the grid must unregister exactly one receiver for ACTION_WALLPAPER_CHANGED.
        assertEquals(receivers - 1, shadowOf(app()).getReceiversForIntent(changed).size());
    }
}
