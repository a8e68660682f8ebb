package org.brivirel.vcard.render;

/**
 * Stand-in for the quick-app engine's RenderAction (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class RenderAction {
}
