package com.vivo.actor.sdk;

/**
 * Called when an action scheduled through AbsActor.scheduleTimeout runs out of time.
 */
public interface onActionTimeoutListener {
    void onActionTimeout();
}
