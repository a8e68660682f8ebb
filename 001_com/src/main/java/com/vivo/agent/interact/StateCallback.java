package com.vivo.agent.interact;

/**
 * Callback for the voice server state
 */
public interface StateCallback {
    /**
     * Called on the interactor's looper thread, possibly repeating the same state.
     */
    void onStateChanged(int state);
}
