/*
 * Starts a screen by wrapping startActivity in a Runnable and handing it to the interstitial
 * helper. The helper's timing, not the caller, therefore decides when the screen opens.
 */
package com.mivorio.dev230101.app313948;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts screens through the app's interstitial helper.
 */
public final class Navigator {
    private static final InterstitialHelperBase interstitial = new NoOpInterstitialHelperA();

    private Navigator() {
    }

    public static void startActivity(final Activity from, final Intent intent) {
        interstitial.showWithCallback(new Runnable() {
            @Override
            public void run() {
                from.startActivity(intent);
            }
        });
    }
}
