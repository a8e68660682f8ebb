package com.vivo.aiengine.abilityhub;

/**
 * Stand-in for the AI engine's bridge client interface (com.vivo.aiengine, the AI engine app; no
 * registry serves it): the SDK implements it and hands it to the engine, which answers through it.
 */
public interface IBridgeClient {
    void onCallback(BridgeResponse response);
}
