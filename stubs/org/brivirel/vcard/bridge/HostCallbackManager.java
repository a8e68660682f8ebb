package org.brivirel.vcard.bridge;

/**
 * Stand-in for the quick-app engine's HostCallbackManager (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class HostCallbackManager {
}
