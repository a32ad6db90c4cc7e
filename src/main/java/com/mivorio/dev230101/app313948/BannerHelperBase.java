package com.mivorio.dev230101.app313948;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner ad network's helper. The ad service itself is not part of this app: its helpers are
 * the no-op ones.
 */
public abstract class BannerHelperBase {
    public abstract boolean attachBanner(Activity activity, ViewGroup container, int ref);

    protected abstract boolean shouldShowAd();

    protected abstract boolean shouldShowAdFor(Activity activity, View container);

    protected abstract int getBannerHeight();
}
