package com.mivorio.dev230101.app313948;

/**
 * When an interstitial helper runs the action it was given.
 */
public final class AdState {
    /** No ad: the action runs at once. */
    public static final int UNAVAILABLE = 0;
    /** The action runs before the ad is shown. */
    public static final int IMMEDIATE = 1;
    /** The action runs when the ad is dismissed. */
    public static final int ON_DISMISS = 2;
    /** The action runs when the ad is dismissed or fails. */
    public static final int ON_DISMISS_OR_FAILURE = 3;
    /** The action runs as soon as the ad is up. */
    public static final int AFTER_SHOW = 4;

    private AdState() {
    }
}
