package org.brivirel.vcard.bridge.impl.android;

/**
 * Stand-in for the quick-app engine's HybridViewImpl (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class HybridViewImpl {
}
