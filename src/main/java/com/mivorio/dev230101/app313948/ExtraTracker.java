package com.mivorio.dev230101.app313948;

/**
 * The extra analytics tracker, reached through its holder like AnalyticsTracker.
 */
public final class ExtraTracker {
    private ExtraTracker() {
    }

    static final class InstanceHolder {
        public static final ExtraTracker instance = new ExtraTracker();
    }
}
