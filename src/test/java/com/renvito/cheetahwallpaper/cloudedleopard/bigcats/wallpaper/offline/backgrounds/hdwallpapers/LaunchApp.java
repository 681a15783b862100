/*
 * A manual run of the launch screen with real drawing. It finds the launcher activity through the
 * package manager and builds it. It waits until every laid-out thumbnail has a drawable, prints
 * the title and column count, then draws the window's decor view into a bitmap and saves it as a
 * PNG.
 */
package com.renvito.cheetahwallpaper.cloudedleopard.bigcats.wallpaper.offline.backgrounds.hdwallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, with Robolectric as the host: launches the activity that the manifest names
 * MAIN/LAUNCHER, prints what its screen shows and saves a screenshot to target/screenshot.png.
 * Not part of the plain test run: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns the MAIN/LAUNCHER activity declared in the manifest,
        // so the run follows whatever class the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass makes the class usable by buildActivity. It throws ClassCastException if the
        // named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        int shown = 0;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            final ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // Each wait can last about five seconds. A failed wait ends the test, so shown only
            // counts thumbnails that actually appeared.
            GridScreenTest.waitFor(() -> thumbnail.getDrawable() != null);
            shown++;
        }
        System.out.println("Screen: " + activity.getTitle());
        System.out.println("Thumbnails shown: " + shown + " in "
                + ((android.support.v7.widget.GridLayoutManager) recycler.getLayoutManager()).getSpanCount() + " columns");

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size the decor view has after setup laid it out. NATIVE graphics
        // mode makes draw produce real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
