/*
 * Keeps decoded asset images in one memory cache for the whole process. loadDrawable answers a hit
 * at once. On a miss, one background thread opens and decodes the asset, caches any result and
 * posts the result, even null, to the callback on the main thread. The singleton holds only the
 * application context, so it keeps no screen alive.
 */
package com.mivorio.dev230101.app313948;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image cache: asset images kept in memory, decoded in the background.
 */
public final class FragmentHelper {
    private static FragmentHelper instance;

    private final AssetManager assets;
    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * A single thread, so decodes run one at a time in the order they were asked for.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * With a 256 MB heap the limit comes to 262144 / 8 = 32768 KB of bitmaps.
     */
    private FragmentHelper(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Counts kilobytes to match the limit, plus one: a 1000×1000 ARGB bitmap of
                // 4,000,000 bytes counts 3906 + 1 = 3907, and a tiny bitmap still counts 1.
                return value.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public static synchronized FragmentHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FragmentHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once, or null after starting a background decode that caches
     * it and hands it to the callback on the main thread.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(path);
                if (drawable != null) {
                    cache.put(path, drawable);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable decode(String path) {
        try (InputStream in = assets.open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            // An asset that can't be opened gives null, as does one BitmapFactory can't decode;
            // the callback then receives that null.
            return null;
        }
    }
}
