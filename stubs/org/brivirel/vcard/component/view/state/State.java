package org.brivirel.vcard.component.view.state;

/**
 * Stand-in for the quick-app engine's State (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class State {
}
