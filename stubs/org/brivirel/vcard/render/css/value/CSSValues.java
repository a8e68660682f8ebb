package org.brivirel.vcard.render.css.value;

/**
 * Stand-in for the quick-app engine's CSSValues (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CSSValues {
}
