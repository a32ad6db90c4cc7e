/*
 * Lazily created singleton that wraps one Google Analytics tracker for the app.
 * AnalyticsUtil.initialize fills in its context, analytics instance and tracker. The send methods
 * do nothing until that tracker exists and the static available flag is true. Screen views also
 * require optedOut to be false. Events do not check it here, so callers check isOptedOut before
 * calling trackEvent.
 */
package com.mivorio.dev230101.app313948;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "SameReturnValue", "unused"})
public final class AnalyticsTracker {
    GoogleAnalytics analyticsInstance;
    Tracker easyTracker;
    // available starts false and optedOut starts true; both are static, so they apply to the
    // single instance.
    private static boolean available, optedOut = true;
    Context appContext;

    private AnalyticsTracker() {
    }

    public static boolean isAvailable() {
        return available;
    }

    public static AnalyticsTracker getInstance() {
        return InstanceHolder.instance;
    }

    // The holder class is initialized on the first getInstance call, so the instance is created
    // once, on demand.
    static final class InstanceHolder {
        public static final AnalyticsTracker instance = new AnalyticsTracker();
    }

    public static boolean isOptedOut() {
        return optedOut;
    }

    public final void trackScreen(String name) {
        if (easyTracker != null && available && !optedOut) {
            easyTracker.set("&cd", name);
            easyTracker.send(MapBuilder.createAppView().build());
        }
    }

    public final void trackEvent(String category, String action, String label, Long value) {
        if (easyTracker != null && available) {
            // A null label is replaced by the package name, so every event sent here carries a
            // label.
            if (label == null) label = "com.mivorio.dev230101.app313948";
            easyTracker.send(MapBuilder.createEvent(category, action, label, value).build());
        }
    }
}
