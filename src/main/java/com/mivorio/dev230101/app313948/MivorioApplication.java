package com.mivorio.dev230101.app313948;

import android.app.Application;

/**
 * The application: keeps its instance for code that has no context and starts analytics.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsUtil.initialize(this);
        // A stored enable_analytics=false keeps the app opted out.
        AnalyticsUtil.toggleOptOut(this);
    }
}
