package com.mivorio.dev230101.app313948;

import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

/**
 * Puts a banner into a screen's ad area through the banner helper. A banner that could not be
 * attached waits for the next interstitial to finish.
 */
public final class AdBannerLoader {
    private static final BannerHelperBase helper = new NoOpBannerHelperA();
    private static WeakReference<MivorioActivity> waiting;

    private AdBannerLoader() {
    }

    public static void loadBanner(MivorioActivity activity, LinearLayout layout, AdSettings.ActivityAdLayout adLayout) {
        if (layout == null) {
            return;
        }
        boolean attached = helper.shouldShowAd() && helper.shouldShowAdFor(activity, layout)
                && helper.attachBanner(activity, layout, adLayout.ordinal());
        // Without a banner the area takes no space.
        layout.setVisibility(attached ? View.VISIBLE : View.GONE);
        waiting = attached ? null : new WeakReference<MivorioActivity>(activity);
    }

    public static void onInterstitialFinished() {
        MivorioActivity activity = waiting != null ? waiting.get() : null;
        waiting = null;
        if (activity != null && !activity.isFinishing()) {
            activity.onDelayedAdLoad();
        }
    }
}
