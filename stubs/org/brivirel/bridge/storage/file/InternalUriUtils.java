package org.brivirel.bridge.storage.file;

/**
 * Stand-in for the quick-app engine's InternalUriUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class InternalUriUtils {
}
