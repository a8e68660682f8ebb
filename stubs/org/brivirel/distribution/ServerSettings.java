package org.brivirel.distribution;

/**
 * Stand-in for the quick-app engine's ServerSettings (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class ServerSettings {
}
