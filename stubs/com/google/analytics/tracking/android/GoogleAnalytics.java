// Stand-in for Google Analytics v3 (com.google.analytics.tracking.android), which no registry
// serves: the entry point, with the app-wide opt-out. Written from the app's calls only.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private volatile boolean appOptOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    public boolean getAppOptOut() {
        return appOptOut;
    }

    public Tracker getTracker(String name, String trackingId) {
        Tracker tracker = new Tracker(this);
        tracker.set("&tid", trackingId);
        return tracker;
    }

    /** Keeps a hit for dispatch, or drops it while the app is opted out. */
    void record(Map<String, String> hit) {
        if (!appOptOut) {
            GAServiceManager.getInstance().keep(hit);
        }
    }
}
