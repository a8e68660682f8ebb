package org.brivirel.widgets.picker;

/**
 * Stand-in for the quick-app engine's MultiPicker (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class MultiPicker {
}
