/*
 * Robolectric tests of the grid screen as it first opens. startGrid builds the activity. waitFor
 * runs the main looper while ImageLoader decodes on its background thread. freshImageLoader drops
 * the loader singleton so that images must come from the background again. longPressMenu and
 * longPressCell build the menu a long press would show. ShareTest and ViewerScreenTest reuse these
 * helpers.
 */
package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The grid screen as the launcher opens it: thumbnails, a tap and the long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class GridScreenTest {

    static Photogallery_1578651044_dbd83af1f7_145852fcad startGrid() {
        // setup() takes the activity through create, start, resume and visible, so the grid is
        // laid out and its cells are bound before the test reads them.
        return Robolectric.buildActivity(Photogallery_1578651044_dbd83af1f7_145852fcad.class).setup().get();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep each time, about five seconds in all. Each
        // round idles the main looper so that results posted by ImageLoader are delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the condition still fails after the last poll, the test fails with this message
        // rather than hanging.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** The loader outlives a test; a fresh one makes the images arrive from the background. */
    static void freshImageLoader() {
        // With the private static field set to null, the next getInstance call builds a new loader
        // with an empty cache and a new executor.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
    }

    static ContextMenuBuilder longPressMenu(Activity activity, android.view.View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu runs the view's context-menu listener, which fills the builder just as
        // a long press would.
        view.createContextMenu(menu);
        return menu;
    }

    /** The context menu that a long press on the grid's cell at this position builds. */
    static ContextMenuBuilder longPressCell(Photogallery_1578651044_dbd83af1f7_145852fcad grid, int position) {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only cells on screen can be long-pressed here.
        return longPressMenu(grid, recycler.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void showsOneSquareThumbnailPerIndexEntryInComputedColumns() throws Exception {
        freshImageLoader();
        Photogallery_1578651044_dbd83af1f7_145852fcad grid = startGrid();
        int entries = grid.getResources().getStringArray(
                R.array.Photogallery_1578651044_dbd83af1f7_145852fcad_photo_index_files).length;
        Display display = grid.getWindowManager().getDefaultDisplay();
        // The expected grid is worked out here and must match the screen's own figures. For a
        // 320x470 display: thumb = min(106, 156) = 106, columns = ceil(320/106) = ceil(3.02) = 4,
        // and cell = 320/4 = 80.
        int thumb = Math.min(display.getWidth() / 3, display.getHeight() / 3);
        int columns = (int) Math.ceil((double) display.getWidth() / thumb);
        int cell = display.getWidth() / columns;

        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // The index array has four entries, and all four must be laid out as children, so every
        // cell is on screen at once.
        assertEquals(4, entries);
        assertEquals(entries, recycler.getAdapter().getItemCount());
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(entries, recycler.getChildCount());
        final ImageView thumbnail = recycler.getChildAt(0).findViewById(R.id.thumbnail);
        assertEquals(cell, thumbnail.getLayoutParams().width);
        assertEquals(cell, thumbnail.getLayoutParams().height);
        // The drawable arrives from the background. The cleared tag then shows that ImageTarget
        // matched its path and accepted the result.
        waitFor(() -> thumbnail.getDrawable() != null);
        assertEquals(null, thumbnail.getTag());
    }

    @Test
    public void tapOnThirdCellOpensViewerAtThatPhoto() {
        Photogallery_1578651044_dbd83af1f7_145852fcad grid = startGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // performClick on the cell at position 2 goes through the grid's click handling, which
        // starts the viewer.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        // getNextStartedActivity returns the intent the grid recorded. The tapped position travels
        // in the index_position extra, where -1 would mean the extra is absent.
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1578651044_dbd83af1f7_145852fcad_Content.class.getName(),
                started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressBuildsMenuWhoseIdsCarryThePosition() {
        Photogallery_1578651044_dbd83af1f7_145852fcad grid = startGrid();
        ContextMenuBuilder menu = longPressCell(grid, 1);

        assertEquals(grid.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        MenuItem wallpaper = menu.getItem(0), share = menu.getItem(1);
        // Group ids 1 and 3 separate the wallpaper entry from the share entry. Both item ids equal
        // the pressed cell's position, 1, so a handler can read the position from the item id.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(grid.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(grid.getString(R.string.photo_context_menu_share), share.getTitle().toString());
        assertEquals(1, wallpaper.getItemId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void activityClassesNameBothScreens() {
        // The order matters: the grid class comes first and the viewer class second.
        assertEquals(java.util.Arrays.asList(Photogallery_1578651044_dbd83af1f7_145852fcad.class.getName(),
                        Photogallery_1578651044_dbd83af1f7_145852fcad_Content.class.getName()),
                java.util.Arrays.asList(startGrid().getActivityClasses()));
    }
}
