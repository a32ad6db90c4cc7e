/*
 * Lets a playback-state broadcast carry an AudioItem through a Parcel. No field is written or
 * read, so each parcel round trip yields a new, empty item.
 */
package com.mivorio.dev230101.app313948;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that a playback-state broadcast carries.
 */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            // Reads nothing back, which matches writeToParcel writing nothing.
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
