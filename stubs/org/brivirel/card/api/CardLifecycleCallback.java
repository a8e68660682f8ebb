package org.brivirel.card.api;

/**
 * Stand-in for the quick-app engine's CardLifecycleCallback (the engine is not in the tree and no registry
 * serves it): told when a card has finished creating and when it is destroyed.
 */
public interface CardLifecycleCallback {
    void onCreateFinish();

    void onDestroy();
}
