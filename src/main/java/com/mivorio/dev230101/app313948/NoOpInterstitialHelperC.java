/*
 * Interstitial helper that refuses to show anything: every check and show attempt returns false,
 * the state stays AdState.UNAVAILABLE, and load performs no work.
 */
package com.mivorio.dev230101.app313948;

import android.app.Activity;

@SuppressWarnings("WeakerAccess")
public final class NoOpInterstitialHelperC extends InterstitialHelperBase {
    @Override protected final boolean canShow(Activity a) {return false;}
    @Override protected final boolean isReady() {return false;}
    @Override protected final int getState() {return AdState.UNAVAILABLE;}
    @Override protected final boolean isShowing() {return false;}
    @Override protected final boolean tryShow() {return false;}
    @Override protected final void load() {}
}
