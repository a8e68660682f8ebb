package org.brivirel.widgets.tab;

/**
 * Stand-in for the quick-app engine's TabBar (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class TabBar {
}
