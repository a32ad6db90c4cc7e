/*
 * Serves the app's bundled assets through a content provider, where the URI path without its
 * leading slash names the asset. onCreate caches the AssetManager that query and both
 * asset-opening methods then use. The opening methods return the asset's file descriptor. query
 * returns a one-row cursor with display name, MIME type, a _data column and, when a nonzero length
 * can be read, the size. Every URI is reported as image/jpeg, and insert, update and delete change
 * nothing.
 */
package com.mivorio.dev230101.app313948;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    /**
     * Builds localized error text from a string resource that takes the URI as its argument; the
     * opening methods throw it when an asset cannot be opened.
     */
    private static String createOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // For example, the path /photos/a.jpg becomes the asset name photos/a.jpg.
        String fileName = uri.getPath().substring(1); // Remove leading '/'
        if (fileName == null) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
        try {
            return assetManager.openFd(fileName);
        } catch (IOException ex) {
            // Any IOException from openFd, such as a missing asset, is rethrown as the
            // FileNotFoundException that the provider contract declares.
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
    }

    @Override
    public boolean onCreate() {
        // The context is available once the provider is created, and the other methods rely on
        // this field having been set here.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Resolves the asset name the same way as the opening methods, so a query and an open of
        // the same URI refer to the same asset.
        String fileName = uri.getPath().substring(1); // Remove leading '/'
        AssetFileDescriptor assetFileDescriptor = null;
        long length = 0;
        if (fileName != null) {
            try {
                // The descriptor is opened only to read its length and is closed in the finally
                // block; a failed open leaves length at 0.
                assetFileDescriptor = assetManager.openFd(fileName);
                if (assetFileDescriptor != null) {
                    length = assetFileDescriptor.getLength();
                }
            } catch (IOException ignore) {
            } finally {
                if (assetFileDescriptor != null) {
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        // A length of 0, from a failed open or an empty asset, drops the SIZE column entirely; a
        // 2048-byte asset instead gives four columns with 2048 as its size.
        String[] columns = length == 0 ? new String[]{
                OpenableColumns.DISPLAY_NAME,
                "mime_type",
                "_data",
        } : new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                "mime_type",
                "_data",
        };
        MatrixCursor cursor = new MatrixCursor(columns);
        // The values must follow the column order chosen above, and display name and _data both
        // take the last path segment, so photos/a.jpg yields a.jpg.
        Object[] objects = length == 0 ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment(),
        } : new Object[]{
                uri.getLastPathSegment(),
                length,
                "image/jpeg",
                uri.getLastPathSegment(),
        };
        cursor.addRow(objects);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same fixed type appears in the mime_type column that query returns.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Uses the same lookup as openTypedAssetFile, and the mode argument is never consulted.
        String fileName = uri.getPath().substring(1); // Remove leading '/'
        if (fileName == null) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
        try {
            return assetManager.openFd(fileName);
        } catch (IOException ex) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
    }
}
