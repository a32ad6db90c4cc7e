package com.mivorio.dev230101.app313948;

public final class AdSettings {
    private AdSettings() {
    }

    /** Where a screen's banner goes. */
    public enum ActivityAdLayout {
        CONTENT
    }
}
