package org.brivirel.vcard.cache;

/**
 * Stand-in for the quick-app engine's CacheStorage (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CacheStorage {
}
