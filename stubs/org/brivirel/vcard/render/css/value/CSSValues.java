package org.brivirel.vcard.render.css.value;

/**
 * Stand-in for the quick-app engine's page/render core (the engine is not in the tree and no
 * registry serves it): a style's value for each element state.
 */
public interface CSSValues {
    Object get(String state);
}
