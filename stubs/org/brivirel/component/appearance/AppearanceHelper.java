package org.brivirel.component.appearance;

/**
 * Stand-in for the quick-app engine's appearance watcher (the engine is not in the tree and no
 * registry serves it): the switch that a full-screen video turns off while views move.
 */
public class AppearanceHelper {
    public static boolean mWatchEnabled = true;
}
