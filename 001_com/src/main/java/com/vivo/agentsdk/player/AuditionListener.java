/*
 * Callbacks a player fires when resource playback begins and ends.
 */
package com.vivo.agentsdk.player;

public interface AuditionListener {
    void onBegin(int id);

    void onEnd();
}
