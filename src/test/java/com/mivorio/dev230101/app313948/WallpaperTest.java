/*
 * Robolectric tests of the set-as-wallpaper action, each run from the index's long-press menu on
 * the first thumbnail and from the viewer's options menu. They cover the storage permission
 * request and its answer, the rationale dialog, the photo's copy under Pictures/Skull Wallpapers
 * with the ATTACH_DATA chooser, and the fallbacks when no app takes that intent. State held by the
 * application, such as permissions, written files and installed activities, carries from the first
 * screen's pass into the second's.
 */
package com.mivorio.dev230101.app313948;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The index, then the viewer on its first photo. */
    private static Activity[] screens() {
        return new Activity[]{
                Robolectric.buildActivity(Gallery30905.class).setup().get(),
                Robolectric.buildActivity(Gallery30905_Content.class).setup().get()};
    }

    /** The index's long-press menu on the first thumbnail, or the viewer's options menu. */
    private static void chooseSetAsWallpaper(Activity screen) {
        if (screen instanceof Gallery30905) {
            AppTestSupport.chooseFromContextMenu(screen, AppTestSupport.gridCell((Gallery30905) screen, 0),
                    R.string.photo_context_menu_wallpaper);
        } else {
            AppTestSupport.chooseFromOptionsMenu(screen, R.id.set_as_wallpaper);
        }
    }

    private static File copy(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Skull Wallpapers/" + name);
    }

    /** Answers the permission request that the screen made. */
    private static void answer(Activity screen, int result) {
        // The request shows up as a started activity with ACTION_REQUEST_PERMISSIONS. Taking it
        // off the started-activity queue here means later getNextStartedActivity calls see only
        // what came after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // The callback is called by hand as the system's answer. A grant must already be set on
        // the application for the screen's own permission check to pass.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    @Test
    public void askedPermissionThenCopiesThePhotoAndOpensTheSetAsChooser() throws Exception {
        AppTestSupport.dispatchedHits();
        // The second copy is expected as wallpaper1.jpg because the first pass's wallpaper.jpg is
        // still in the same folder.
        String[] copies = {"wallpaper.jpg", "wallpaper1.jpg"};
        Activity[] screens = screens();
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            // While the permission is denied, the action must ask for it rather than copy, as the
            // next assertion checks.
            shadowOf(app).denyPermissions(STORAGE);
            chooseSetAsWallpaper(screen);
            assertFalse(copy(copies[i]).exists());

            shadowOf(app).grantPermissions(STORAGE);
            answer(screen, PackageManager.PERMISSION_GRANTED);

            assertArrayEquals(AppTestSupport.asset(screen, AppTestSupport.PHOTO_1),
                    AppTestSupport.readAll(new FileInputStream(copy(copies[i]))));
            Intent setAs = AppTestSupport.chosenIntent(screen);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            // The data is expected to be a media-store image URI, not a path to the copied file.
            assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));
        }
        // One Photo event labelled with the first photo is expected from each screen.
        assertEquals(2, AppTestSupport.dispatchedHits("&ec=Photo", "&el=" + AppTestSupport.PHOTO_1));
    }

    @Test
    public void rationaleDialogAsksForThePermissionFromItsPositiveButton() {
        // With the rationale flag set, each screen shows an explanation dialog first, and no
        // request is made until its positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        for (Activity screen : screens()) {
            chooseSetAsWallpaper(screen);
            assertNull(shadowOf(screen).getLastRequestedPermission());

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The request runs only after the looper is idled; 2 is the request code expected from
            // both screens.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void deniedPermissionDoesNothing() {
        for (Activity screen : screens()) {
            chooseSetAsWallpaper(screen);
            // No grant is set in this test. After a denial nothing is copied and nothing is
            // started, and answer() has already taken the request itself off the queue.
            answer(screen, PackageManager.PERMISSION_DENIED);

            assertFalse(copy("wallpaper.jpg").exists());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void withoutAnAppForTheChooserUsesThePickerElseSetsItAndToastsOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities(true) makes Robolectric throw when no activity matches a started intent.
        // With no app for ATTACH_DATA, both screens must then set the wallpaper through
        // WallpaperManager.
        shadowOf(app).checkActivities(true);
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        int toasts = 0;
        for (Activity screen : screens()) {
            chooseSetAsWallpaper(screen);
            assertNotNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
            // Two WALLPAPER_CHANGED broadcasts per screen must give only one toast, so the toast
            // count grows by one per screen.
            for (int i = 0; i < 2; i++) {
                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(++toasts, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }

        // Installing an activity that handles SET_WALLPAPER in the default category makes both
        // screens start it instead.
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        for (Activity screen : screens()) {
            chooseSetAsWallpaper(screen);
            assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
        }
    }
}
