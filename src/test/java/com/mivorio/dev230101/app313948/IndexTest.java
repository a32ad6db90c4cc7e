/*
 * Drives the index screen in Robolectric. At the default size it shows its title with no up arrow
 * and lays out every photo in a grid whose column count follows the display width. It loads the
 * thumbnails in the background and hides the empty banner area. Tapping a cell opens the viewer at
 * that photo, with an up arrow.
 */
package com.mivorio.dev230101.app313948;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void startShowsTitleAndThumbnailOfEveryPhotoWithoutBanner() throws Exception {
        final Gallery30905 index = Robolectric.buildActivity(Gallery30905.class).setup().get();
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

        assertEquals("Skull Wallpapers", ((Toolbar) index.findViewById(R.id.toolbar)).getTitle());
        // Masked to the up-arrow bit: zero means the index shows no way up.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(5, grid.getAdapter().getItemCount());
        // All five cells fit on screen, so each one is an attached child.
        assertEquals(5, grid.getChildCount());
        // 320 px wide: a third is 106 px, which leaves a part column, so 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Thumbnails decode off the main thread, so the width is read only once they are in.
        AppTestSupport.idleUntil(() -> AppTestSupport.thumbnailsShown(grid));
        assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getWidth());
        // No banner attaches, so the ad area is GONE and takes no space.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void columnsFollowTheDisplay() {
        Gallery30905 index = Robolectric.buildActivity(Gallery30905.class).setup().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

        // 1080 px wide: three columns of 360 px fill it exactly.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The cell's requested width equals exactly one column.
        assertEquals(360, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() {
        Gallery30905 index = Robolectric.buildActivity(Gallery30905.class).setup().get();

        AppTestSupport.gridCell(index, 1).performClick();

        // Robolectric records the started intent instead of opening the screen, so the viewer is
        // built from that intent below.
        Intent started = shadowOf(index).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Gallery30905_Content.class.getName(), started.getComponent().getClassName());
        Gallery30905_Content viewer = Robolectric.buildActivity(Gallery30905_Content.class, started).setup().get();
        // The tapped position 1 reaches the pager, whose pages count from 0.
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Skull Wallpapers", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle());
        // Unlike the index, the viewer offers the up arrow.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP,
                viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
