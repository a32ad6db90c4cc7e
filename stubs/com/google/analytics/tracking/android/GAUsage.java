// Stand-in for Google Analytics v3's GAUsage: which of the library's features the app used.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class GAUsage {
    public enum Field {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final GAUsage instance = new GAUsage();
    private final Set<Field> used = EnumSet.noneOf(Field.class);
    private boolean disabled;

    public static GAUsage getInstance() {
        return instance;
    }

    public synchronized void setUsage(Field field) {
        if (!disabled) {
            used.add(field);
        }
    }

    public synchronized void setDisableUsage(boolean disable) {
        disabled = disable;
    }
}
