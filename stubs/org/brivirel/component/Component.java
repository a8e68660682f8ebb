package org.brivirel.component;

/**
 * Stand-in for the quick-app engine's Component (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Component {
}
