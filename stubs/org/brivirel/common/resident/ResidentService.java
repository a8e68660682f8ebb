package org.brivirel.common.resident;

/**
 * Stand-in for the quick-app engine's ResidentService (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ResidentService {
}
