/*
 * Callbacks the audio players fire when playback starts and when it finishes.
 */
package com.vivo.agentsdk.audio;

public interface PlayerListener {
    void onPlayStart(int type);
    void onPlayComplete();
}
