package android.media;

import android.content.Context;

/**
 * Stand-in for the phone maker's audio extension (a framework add-on of the maker's phones; no
 * registry serves it). It offers no fine-grained music volume, so callers keep the AudioManager
 * scale.
 */
public class AudioFeatures {

    public AudioFeatures(Context context, String params, Object callback) {
    }

    public boolean isSupportDeltaStreamVolume() {
        return false;
    }
}
