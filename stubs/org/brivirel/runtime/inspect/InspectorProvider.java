package org.brivirel.runtime.inspect;

/**
 * Stand-in for the quick-app engine's InspectorProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface InspectorProvider {
}
