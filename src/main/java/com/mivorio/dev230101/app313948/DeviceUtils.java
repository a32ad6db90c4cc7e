package com.mivorio.dev230101.app313948;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * True where the device can't take a wallpaper: WallpaperManager says it is unsupported or not
     * allowed.
     */
    public static boolean isWallpaperDisabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
