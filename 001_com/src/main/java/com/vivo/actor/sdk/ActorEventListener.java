package com.vivo.actor.sdk;

/**
 * Receives the response an actor's action handler gets back.
 */
public interface ActorEventListener {
    void onResponse(String response);
}
