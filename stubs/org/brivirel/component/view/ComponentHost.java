package org.brivirel.component.view;

/**
 * Stand-in for the quick-app engine's ComponentHost (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface ComponentHost {
}
