package org.brivirel.vcard.common.utils;

/**
 * Stand-in for the quick-app engine's ViewIdUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ViewIdUtils {
}
