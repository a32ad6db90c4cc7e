// Stand-in for Google Analytics v3's GAServiceManager: keeps the hits locally; a dispatch hands
// them to the log (tag GAV3) instead of the analytics servers, and clears them.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GAServiceManager {
    private static final GAServiceManager instance = new GAServiceManager();
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private int dispatchPeriodSeconds;

    public static GAServiceManager getInstance() {
        return instance;
    }

    synchronized void keep(Map<String, String> hit) {
        hits.add(hit);
    }

    public synchronized void dispatchLocalHits() {
        for (Map<String, String> hit : hits) {
            Log.i("GAV3", "hit " + hit);
        }
        hits.clear();
    }

    public synchronized void setLocalDispatchPeriod(int seconds) {
        dispatchPeriodSeconds = seconds;
    }
}
