package org.brivirel.cache.utils;

/**
 * Stand-in for the quick-app engine's SignatureStore (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class SignatureStore {
}
