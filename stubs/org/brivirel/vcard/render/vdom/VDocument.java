package org.brivirel.vcard.render.vdom;

/**
 * Stand-in for the quick-app engine's VDocument (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class VDocument {
}
