package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's lifecycle listener (the engine is not in the tree and no
 * registry serves it): told of a running app's page changes and of its end.
 */
public abstract class LifecycleListener {
    public void onPageChange() {
    }

    public void onDestroy() {
    }
}
