package org.brivirel.vcard.render;

/**
 * Stand-in for the quick-app engine's VDomChangeAction (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class VDomChangeAction {
}
