package org.brivirel.bridge.permission;

/**
 * Stand-in for the quick-app engine's RuntimePermissionManager (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class RuntimePermissionManager {
}
