/*
 * Follows both share paths end to end. From the index, the context menu shares a
 * file-asset-provider URI whose path is the asset path. The test reads its bytes, type, name and
 * size back through the ContentResolver. A missing path fails to open and reports no size. From
 * the viewer, the share menu item sends a URI of the app's provider with a read grant, and its
 * bytes match that page's asset.
 */
package com.mivorio.dev230101.app313948;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void indexSharesThePhotoThroughFileAssetProvider() throws Exception {
        Gallery30905 index = Robolectric.buildActivity(Gallery30905.class).setup().get();

        AppTestSupport.chooseFromContextMenu(index, AppTestSupport.gridCell(index, 0), R.string.photo_context_menu_share);

        Intent send = AppTestSupport.chosenIntent(index);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.mivorio.dev230101.app313948.provider.FileAssetProvider/" + AppTestSupport.PHOTO_1,
                stream.toString());
        ContentResolver resolver = index.getContentResolver();
        byte[] photo = AppTestSupport.asset(index, AppTestSupport.PHOTO_1);
        // Byte-for-byte equal to the asset, so the provider serves the asset itself.
        assertArrayEquals(photo, AppTestSupport.readAll(resolver.openInputStream(stream)));
        assertEquals("image/jpeg", resolver.getType(stream));
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last segment of the path.
            assertEquals("photo_01.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size is the asset's length in bytes.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void aMissingPhotoIsNotFoundAndHasNoSize() {
        Gallery30905 index = Robolectric.buildActivity(Gallery30905.class).setup().get();
        Uri missing = Uri.parse("content://com.mivorio.dev230101.app313948.provider.FileAssetProvider/Gallery30905/none.jpg");

        try {
            index.getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message names the full URI.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        try (Cursor cursor = index.getContentResolver().query(missing, null, null, null, null)) {
            // -1 means the cursor has no SIZE column.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void viewerSharesACopyThroughFileProviderWithAReadGrant() throws Exception {
        // Position 2 opens the third photo, photo_03, since the viewer counts pages from 0.
        Intent open = new Intent().putExtra("index_position", 2);
        Gallery30905_Content viewer = Robolectric.buildActivity(Gallery30905_Content.class, open).setup().get();

        AppTestSupport.chooseFromOptionsMenu(viewer, R.id.share);

        Intent send = AppTestSupport.chosenIntent(viewer);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev230101.app313948.provider", stream.getAuthority());
        // Without the read grant, the receiving app couldn't open the URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The shared file's bytes equal the asset, although the URI's authority differs from the
        // asset provider's.
        assertArrayEquals(AppTestSupport.asset(viewer, "Gallery30905/gallery_0/photo_03.jpg"),
                AppTestSupport.readAll(viewer.getContentResolver().openInputStream(stream)));
    }
}
