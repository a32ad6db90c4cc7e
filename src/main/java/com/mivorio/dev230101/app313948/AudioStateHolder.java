/*
 * Names the playback states; Paused is the only one declared.
 */
package com.mivorio.dev230101.app313948;

public final class AudioStateHolder {
    private AudioStateHolder() {
    }

    public enum PlaybackState {
        Paused
    }
}
