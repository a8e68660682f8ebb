package org.brivirel.vcard.io;

/**
 * Stand-in for the quick-app engine's Source (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class Source {
}
