package org.brivirel.features.location.baidulocation;

/**
 * Stand-in for the quick-app engine's LocationProviderImpl (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class LocationProviderImpl {
}
