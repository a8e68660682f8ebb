package org.brivirel.widgets.progress;

/**
 * Stand-in for the quick-app engine's CircularProgress (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CircularProgress {
}
