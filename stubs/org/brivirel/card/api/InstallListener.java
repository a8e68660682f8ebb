package org.brivirel.card.api;

/**
 * Stand-in for the quick-app engine's InstallListener (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface InstallListener {
    /** The outcome of installing a card package: 100 on success, an error code otherwise. */
    void onInstallResult(String pkg, int resultCode);
}
