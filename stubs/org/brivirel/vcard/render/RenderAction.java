package org.brivirel.vcard.render;

/**
 * Stand-in for the card engine's RenderAction (the engine's render core is not in the tree and no
 * registry serves it): one change a page's script sends to its views.
 */
public interface RenderAction {
}
