package org.brivirel.model;

/**
 * Stand-in for the quick-app engine's ScreenOrientation (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ScreenOrientation {
}
