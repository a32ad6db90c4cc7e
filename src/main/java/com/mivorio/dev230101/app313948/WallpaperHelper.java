package com.mivorio.dev230101.app313948;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;

/**
 * How a wallpaper is set: through the "set as" chooser, or the system's wallpaper picker where no
 * app takes the chooser.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    public static boolean prefersChooser() {
        return true;
    }

    /**
     * True where an app handles the system's wallpaper picker.
     */
    public static boolean hasFallbackHandler() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void handleFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Sets the wallpaper straight from an asset, closing the asset's stream either way.
     */
    public static void setFromAsset(Context context, String assetPath) throws IOException {
        InputStream stream = context.getAssets().open(assetPath);
        try {
            WallpaperManager.getInstance(context).setStream(stream);
        } finally {
            stream.close();
        }
    }
}
