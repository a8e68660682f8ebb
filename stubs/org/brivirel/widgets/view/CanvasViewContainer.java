package org.brivirel.widgets.view;

/**
 * Stand-in for the quick-app engine's CanvasViewContainer (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CanvasViewContainer {
}
