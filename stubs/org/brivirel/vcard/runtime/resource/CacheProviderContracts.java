package org.brivirel.vcard.runtime.resource;

/**
 * Stand-in for the quick-app engine's CacheProviderContracts (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CacheProviderContracts {
}
