package org.brivirel.widgets.map;

/**
 * Stand-in for the quick-app engine's MapProxy (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class MapProxy {
}
