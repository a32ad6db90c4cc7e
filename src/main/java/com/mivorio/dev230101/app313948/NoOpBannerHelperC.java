/*
 * Banner helper that refuses every request: no banner is attached, neither show check passes, and
 * the reported height of zero keeps it out of the layout.
 */
package com.mivorio.dev230101.app313948;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

@SuppressWarnings("WeakerAccess")
public final class NoOpBannerHelperC extends BannerHelperBase {
    @Override public final boolean attachBanner(Activity activity, ViewGroup container, int ref) {return false;}
    @Override protected final boolean shouldShowAd() {return false;}
    @Override protected final boolean shouldShowAdFor(Activity activity, View container) {return false;}
    @Override protected final int getBannerHeight() {return 0;}
}
