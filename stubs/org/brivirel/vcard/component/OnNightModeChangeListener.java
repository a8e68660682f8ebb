package org.brivirel.vcard.component;

/**
 * Stand-in for the quick-app engine's page/render core (the engine is not in the tree and no
 * registry serves it): told when the system night mode changes.
 */
public interface OnNightModeChangeListener {
    void onNightModeChanged(int mode);
}
