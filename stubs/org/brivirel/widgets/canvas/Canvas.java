package org.brivirel.widgets.canvas;

/**
 * Stand-in for the quick-app engine's Canvas (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface Canvas {
}
