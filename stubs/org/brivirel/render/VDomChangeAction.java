package org.brivirel.render;

/**
 * Stand-in for the quick-app engine's VDomChangeAction (the engine's render core is not in the tree
 * and no registry serves it): one change of a page's view tree sent by the JS side.
 */
public class VDomChangeAction {
}
