package org.brivirel.features.iot.storage;

/**
 * Stand-in for the quick-app engine's GlobalStorage (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class GlobalStorage {
}
