package org.brivirel.widgets.text;

/**
 * Stand-in for the quick-app engine's Text (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Text {
}
