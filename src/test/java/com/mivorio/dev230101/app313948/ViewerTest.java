/*
 * Robolectric tests of the photo viewer, Gallery30905_Content: changing page, the caption toggle
 * across recreation, its toolbar menu, the up arrow to the index, and a contrast check on every
 * toolbar part. page() reaches a page's view through the pager adapter's fragment references, so
 * it only works for pages the adapter has made.
 */
package com.mivorio.dev230101.app313948;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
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
        // The photo is not in the ImageView as soon as the page exists, so the looper is idled
        // until a drawable appears.
        AppTestSupport.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
    }

    @Test
    public void captionsStartHiddenAndKeepTheirStateAcrossARotation() {
        ActivityController<Gallery30905_Content> controller = viewerAt(0);
        Gallery30905_Content viewer = controller.get();
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());

        // The captions item is not in the toolbar menu (see optionsMenuOffersWallpaperAndShare),
        // so the handler is called directly with a fake item carrying its id.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());

        // recreate() tears down and rebuilds the activity as a rotation does. Page 1, not checked
        // before, is visible too, so the restored state covers every page and not just the toggled
        // one.
        viewer = controller.recreate().get();
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void optionsMenuOffersWallpaperAndShare() {
        Gallery30905_Content viewer = viewerAt(0).get();
        // Idles the main looper so posted work is done before the toolbar menu is read.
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

    /**
     * Native graphics mode makes Robolectric really draw views into the bitmap that
     * partsStandingOut samples; in legacy mode the pixels would not reflect what is drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolbarTitlesArrowAndIconsStandOutFromTheToolbar() {
        Gallery30905 index = Robolectric.buildActivity(Gallery30905.class).setup().get();
        assertEquals(1, partsStandingOut((Toolbar) index.findViewById(R.id.toolbar))); // title
        Gallery30905_Content viewer = viewerAt(0).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // title, up arrow, share icon and overflow
        assertEquals(4, partsStandingOut((Toolbar) viewer.findViewById(R.id.toolbar)));
    }

    /** Counts the toolbar's drawn parts; fails on one with no pixel of 4.5:1 contrast to the toolbar's colour. */
    private static int partsStandingOut(Toolbar toolbar) {
        Bitmap drawn = Bitmap.createBitmap(toolbar.getWidth(), toolbar.getHeight(), Bitmap.Config.ARGB_8888);
        toolbar.draw(new Canvas(drawn));
        // Relative luminance plus 0.05 is the WCAG contrast term, and 4.5 is its ratio for normal
        // text: white on black gives 1.05 / 0.05 = 21. The background must be a ColorDrawable or
        // the cast fails.
        double behind = Color.luminance(((ColorDrawable) toolbar.getBackground()).getColor()) + 0.05;
        int[] origin = new int[2], at = new int[2];
        toolbar.getLocationInWindow(origin);
        // A breadth-first walk: groups, the toolbar included, only add their children and are
        // neither checked nor counted, so the count is of leaf views.
        List<View> parts = new ArrayList<>(Collections.singletonList(toolbar));
        int counted = 0;
        for (int i = 0; i < parts.size(); i++) {
            View part = parts.get(i);
            if (part instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) part).getChildCount(); c++) parts.add(((ViewGroup) part).getChildAt(c));
                continue;
            }
            part.getLocationInWindow(at);
            boolean standsOut = false;
            // Coordinates are made relative to the toolbar, whose size the bitmap has. One pixel
            // reaching 4.5:1 is enough; white on a toolbar of luminance 0.2 gives 1.05 / 0.25 =
            // 4.2, which is not enough.
            for (int x = at[0] - origin[0]; x < at[0] - origin[0] + part.getWidth(); x++) {
                for (int y = at[1] - origin[1]; y < at[1] - origin[1] + part.getHeight(); y++) {
                    double shown = Color.luminance(drawn.getPixel(x, y) | 0xFF000000) + 0.05;
                    standsOut |= Math.max(shown, behind) / Math.min(shown, behind) >= 4.5;
                }
            }
            // A part of zero width or height has no pixels to test, so it fails here too.
            assertTrue(part.toString(), standsOut);
            counted++;
        }
        return counted;
    }
}
