package org.brivirel.vcard.render;

/**
 * Stand-in for the quick-app engine's page/render core (the engine is not in the tree and no
 * registry serves it): one change the JS side asks of a page's views.
 */
public interface RenderAction {
}
