package org.brivirel.widgets.input;

/**
 * Stand-in for the quick-app engine's Radio (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Radio {
}
