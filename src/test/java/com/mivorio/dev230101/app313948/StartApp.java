/*
 * Starts the launcher activity as the system would, waits for the grid's thumbnails, then prints
 * the toolbar title and one line per grid cell on screen.
 */
package com.mivorio.dev230101.app313948;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: launches the package's MAIN/LAUNCHER activity
 * and prints what its screen shows. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, not from a named class. It
        // is null when none is declared, and the next line then fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create through resume and makes the activity visible, so views are laid out
        // before their sizes are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Thumbnails are decoded in the background and set on the main thread.
        AppTestSupport.idleUntil(() -> AppTestSupport.thumbnailsShown(grid));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println(activity.getClass().getSimpleName() + ": " + toolbar.getTitle());
        String[] files = activity.getResources().getStringArray(R.array.Gallery30905_photo_index_files);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only the cells attached to the grid are children, so each child's adapter position,
            // not i, indexes the file names.
            int position = grid.getChildAdapterPosition(grid.getChildAt(i));
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            // Masking off alpha leaves six hex digits of the centre pixel's colour. Positions
            // print one-based, so position 0 shows as photo 1.
            System.out.printf("  photo %d %s: %dx%d px thumbnail, colour #%06X%n", position + 1, files[position],
                    thumbnail.getWidth(), thumbnail.getHeight(),
                    bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF);
        }
    }
}
