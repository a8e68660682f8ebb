package org.brivirel.vcard.card.sdk.utils;

/**
 * Stand-in for the quick-app engine's CardThemeUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CardThemeUtils {
}
