package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's bridge Callback (the engine is not in the tree and no
 * registry serves it): hands a later answer of an action back to the JS side.
 */
public interface Callback {
    void callback(Response response);
}
