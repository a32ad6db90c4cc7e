/*
 * Helpers that drive Robolectric screens as a user would and read back what they produced. Menus
 * are built and picked through the activity's own handlers. The main looper is idled to run posted
 * work. Analytics hits are counted from the log lines that a local dispatch writes. Most helpers
 * assert as they go, so a failing step fails the calling test.
 */
package com.mivorio.dev230101.app313948;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.analytics.tracking.android.GAServiceManager;

import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps that several tests take as a user would. */
final class AppTestSupport {
    /**
     * Asset path of the gallery's first photo; ShareTest expects it in the share URI.
     */
    static final String PHOTO_1 = "Gallery30905/gallery_0/photo_01.jpg";

    private AppTestSupport() {
    }

    /** Runs the main thread until the condition holds, while background work goes on. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of 50 ms, about five seconds. Each round idles the main looper, so
        // results posted from background threads, such as decoded thumbnails, get delivered.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** Long-presses the view and picks the context menu entry with that title. */
    static void chooseFromContextMenu(Activity activity, View view, int titleRes) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(activity.getString(titleRes))) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        // With no entry of that title the test fails here.
        throw new AssertionError("no context menu entry " + activity.getString(titleRes));
    }

    static boolean thumbnailsShown(RecyclerView grid) {
        // Only attached children are checked, so an empty grid counts as shown.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    /** Dispatches the kept analytics hits; counts those that carry every one of the parts. */
    static int dispatchedHits(String... parts) {
        // Cleared first, so only the lines written by this dispatch are counted.
        ShadowLog.clear();
        GAServiceManager.getInstance().dispatchLocalHits();
        int count = 0;
        for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAV3")) {
            boolean all = true;
            for (String part : parts) {
                // With no parts, every hit matches; that is how the tests flush earlier hits.
                all &= hit.msg.contains(part);
            }
            count += all ? 1 : 0;
        }
        return count;
    }

    static View gridCell(Gallery30905 index, int position) {
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // Null when that position isn't laid out.
        return grid.getLayoutManager().findViewByPosition(position);
    }

    /** Picks the item from the screen's toolbar menu. */
    static void chooseFromOptionsMenu(Activity activity, int id) {
        // Idled first, so work posted to the main thread has run before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item with that id handles it.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
    }

    /** The intent that the chooser last started by the activity offers. */
    static Intent chosenIntent(Activity activity) {
        // Takes the intent off the activity's queue of started intents, so a second call sees the
        // next one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4 KB chunks until read returns -1, then closes the stream.
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(Activity activity, String path) throws IOException {
        return readAll(activity.getAssets().open(path));
    }
}
