package org.brivirel.vcard.io;

/**
 * Stand-in for the quick-app engine's JavascriptReader (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class JavascriptReader {
}
