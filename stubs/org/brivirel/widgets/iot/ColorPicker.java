package org.brivirel.widgets.iot;

/**
 * Stand-in for the quick-app engine's ColorPicker (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ColorPicker {
}
