package org.brivirel.render;

/**
 * Stand-in for the quick-app engine's RootView (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class RootView {
}
