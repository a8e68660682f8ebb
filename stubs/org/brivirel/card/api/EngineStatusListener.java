package org.brivirel.card.api;

/**
 * Stand-in for the quick-app engine's EngineStatusListener (the engine is not in the tree and no
 * registry serves it): told when the card engine on the device is enabled or disabled, or has been updated.
 */
public interface EngineStatusListener {
    void onSdkEnabled();

    void onSdkDisabled();

    void onEngineUpdated();
}
