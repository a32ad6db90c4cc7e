package com.mivorio.dev230101.app313948;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private static ActivityController<Gallery30905_Content> viewerAt(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery30905_Content.class, intent).setup();
    }

    private static View page(Gallery30905_Content viewer, int position) {
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    @Test
    public void swipingShowsTheNextPhotoWithItsTitleAndCaption() throws Exception {
        Gallery30905_Content viewer = viewerAt(1).get();

        viewer.pager.setCurrentItem(2);

        final View page = page(viewer, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue placeholder photo",
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        AppTestSupport.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
    }

    @Test
    public void captionsStartHiddenAndKeepTheirStateAcrossARotation() {
        ActivityController<Gallery30905_Content> controller = viewerAt(0);
        Gallery30905_Content viewer = controller.get();
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());

        viewer = controller.recreate().get();
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void optionsMenuOffersWallpaperAndShare() {
        Gallery30905_Content viewer = viewerAt(0).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Menu menu = ((Toolbar) viewer.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));
        assertNull(menu.findItem(R.id.captions));
    }

    @Test
    public void upArrowReturnsToTheIndex() {
        Gallery30905_Content viewer = viewerAt(0).get();

        shadowOf(viewer).clickMenuItem(android.R.id.home);

        Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery30905.class.getName(), started.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }
}
