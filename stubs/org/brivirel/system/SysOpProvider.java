package org.brivirel.system;

/**
 * Stand-in for the quick-app engine's SysOpProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface SysOpProvider {
}
