package org.brivirel.render.vdom;

/**
 * Stand-in for the quick-app engine's VElement (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class VElement {
}
