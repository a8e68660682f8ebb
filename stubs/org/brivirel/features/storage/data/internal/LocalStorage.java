package org.brivirel.features.storage.data.internal;

/**
 * Stand-in for the quick-app engine's LocalStorage (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class LocalStorage {
}
