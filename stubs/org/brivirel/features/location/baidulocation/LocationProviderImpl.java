package org.brivirel.features.location.baidulocation;

/**
 * Stand-in for the quick-app engine's location provider on a map maker's location SDK (neither is
 * in the tree and no registry serves them), registered as "location"; nothing here asks it.
 */
public class LocationProviderImpl {
}
