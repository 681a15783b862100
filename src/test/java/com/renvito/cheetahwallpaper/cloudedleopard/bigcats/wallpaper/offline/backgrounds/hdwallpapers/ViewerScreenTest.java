/*
 * Tests of the viewer opened with the intent a grid tap sends. tapOnGrid and openViewer build that
 * intent and then the viewer from it. page asks the pager adapter for a position's fragment so
 * that any page's view can be read, not just the current one. longPressPhoto and captionState read
 * a page's context menu and caption panel. The tests cover the start page, page margin and texts,
 * the photo's menu, the captions toggle across pages, recreation, and state given to a page before
 * it has a view.
 */
package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The viewer screen: the pager, its pages, the context menu and the captions toggle. */
@RunWith(RobolectricTestRunner.class)
public class ViewerScreenTest {

    /** The intent that a tap on the grid's cell at this position sends. */
    static Intent tapOnGrid(int position) {
        Photogallery_1578651044_dbd83af1f7_145852fcad grid = GridScreenTest.startGrid();
        // openPhotoAt is the listener call a cell tap makes, so calling it directly gives the same
        // intent without touching any views.
        grid.openPhotoAt(position);
        return shadowOf(grid).getNextStartedActivity();
    }

    static Photogallery_1578651044_dbd83af1f7_145852fcad_Content openViewer(int position) {
        // Building the viewer from the grid's intent lets it open at the tapped position.
        return Robolectric.buildActivity(Photogallery_1578651044_dbd83af1f7_145852fcad_Content.class,
                tapOnGrid(position)).setup().get();
    }

    static View page(Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer, int position) {
        // The cast assumes the adapter's items are fragments. getView is null for a page whose
        // view has not been built, and the callers would then throw.
        Fragment page = (Fragment) viewer.pagerAdapter.instantiateItem(viewer.photoPager, position);
        return page.getView();
    }

    /** The context menu that a long press on the page's photo builds. */
    static ContextMenuBuilder longPressPhoto(Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer, int position) {
        // The photo's menu is the activity's, because PhotoViewerFragment registers the photo for
        // context menus on its activity.
        return GridScreenTest.longPressMenu(viewer, page(viewer, position).findViewById(R.id.photo));
    }

    static int captionState(Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer, int position) {
        // Returns the panel's visibility as PhotoViewerFragment set it, View.VISIBLE or View.GONE.
        return page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void opensAtTappedPhotoWithTitleCaptionAndPhoto() throws Exception {
        GridScreenTest.freshImageLoader();
        final Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer = openViewer(2);
        String[] files = viewer.getResources().getStringArray(R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_files);
        // The pager has one page per entry of the photo_files array.
        assertEquals(files.length, viewer.pagerAdapter.getCount());
        assertEquals(2, viewer.photoPager.getCurrentItem());
        // The margin is 16 dp converted to pixels and rounded: 16 px at density 1.0, 32 px at
        // density 2.0.
        assertEquals(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                viewer.getResources().getDisplayMetrics())), viewer.photoPager.getPageMargin());

        View page = page(viewer, 2);
        assertEquals(viewer.getResources().getStringArray(R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_titles)[2],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(viewer.getResources().getStringArray(R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_captions)[2],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        // A viewer opened from the grid starts with its captions hidden.
        assertEquals(View.GONE, captionState(viewer, 2));
        final ImageView photo = page.findViewById(R.id.photo);
        // freshImageLoader ran first, so the photo has to arrive from the background, and waitFor
        // runs the looper until it does.
        GridScreenTest.waitFor(() -> photo.getDrawable() != null);

        Photogallery_1578651044_dbd83af1f7_145852fcad_Content plain = Robolectric.buildActivity(
                Photogallery_1578651044_dbd83af1f7_145852fcad_Content.class).setup().get();
        // Without the index_position extra, the viewer opens at page 0.
        assertEquals(0, plain.photoPager.getCurrentItem());
    }

    @Test
    public void longPressOnPhotoBuildsActivityContextMenu() {
        Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer = openViewer(1);
        ContextMenuBuilder menu = longPressPhoto(viewer, 1);

        assertEquals(viewer.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        assertEquals(1, menu.getItem(0).getGroupId());
        assertEquals(viewer.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertEquals(3, menu.getItem(1).getGroupId());
        assertEquals(viewer.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
    }

    @Test
    public void captionsToggleReachesEveryPageAndSurvivesRecreation() {
        ActivityController<Photogallery_1578651044_dbd83af1f7_145852fcad_Content> controller =
                Robolectric.buildActivity(Photogallery_1578651044_dbd83af1f7_145852fcad_Content.class, tapOnGrid(2)).setup();
        Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer = controller.get();
        Menu options = shadowOf(viewer).getOptionsMenu();
        // The options menu has no captions item, yet clickMenuItem below still sends its id to the
        // activity, so the toggle is reached by id alone.
        assertNull(options.findItem(R.id.captions));
        assertNotNull(options.findItem(R.id.set_as_wallpaper));
        assertTrue(options.findItem(R.id.share).isVisible());

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // The neighbouring pages switch at once without animation, so pages 1 and 3 are already
        // visible.
        assertEquals(View.VISIBLE, captionState(viewer, 1));
        assertEquals(View.VISIBLE, captionState(viewer, 3));
        View current = page(viewer, 2).findViewById(R.id.caption_panel);
        // The current page fades in instead: its panel is visible with alpha 0 while the animation
        // starts.
        assertEquals(0f, current.getAlpha(), 0f);
        // Idling for one second outlasts the caption animation, so its end action has set the
        // panel visible with alpha 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, current.getVisibility());
        assertEquals(1f, current.getAlpha(), 0f);

        // Page 0 lies beyond the current page's neighbours, so it shows the state it was built
        // with when the pager creates it.
        viewer.photoPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, captionState(viewer, 0));

        // recreate saves and restores the activity, and the visible captions must survive that.
        viewer = controller.recreate().get();
        assertEquals(View.VISIBLE, captionState(viewer, viewer.photoPager.getCurrentItem()));
        // Toggling again after recreation must hide the captions, which shows the restored state
        // drives the toggle.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, captionState(viewer, viewer.photoPager.getCurrentItem()));

        // A saved state without "CaptionState" shows the captions.
        Photogallery_1578651044_dbd83af1f7_145852fcad_Content restored = Robolectric.buildActivity(
                Photogallery_1578651044_dbd83af1f7_145852fcad_Content.class).setup(new Bundle()).get();
        assertEquals(View.VISIBLE, captionState(restored, 0));
    }

    @Test
    public void captionStateOutsideThePagesIsIgnoredAndAPageWithoutViewTakesItLater() {
        Photogallery_1578651044_dbd83af1f7_145852fcad_Content viewer = openViewer(3);
        // A scroll report at position 3 must leave that page's captions hidden, as they were when
        // opened.
        viewer.onPageScrolled(3, 0f, 0);
        assertEquals(View.GONE, captionState(viewer, 3));

        PhotoViewerFragment page = PhotoViewerFragment.newInstance("Photogallery_1578651044_dbd83af1f7_145852fcad/gallery_0/leopard_1.jpg",
                "title", "caption", false, ViewerSettings.create(viewer));
        // Before the fragment is added it has no view, so the call only stores the state in its
        // arguments.
        page.setCaptionsVisible(true, true);
        // commitNow builds the view right away, and onCreateView reads the stored state, so the
        // panel shows at once.
        viewer.getSupportFragmentManager().beginTransaction().add(page, null).commitNow();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.caption_panel).getVisibility());
    }
}
