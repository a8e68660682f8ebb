package org.brivirel.card.api;

/**
 * Stand-in for the quick-app engine's Inset (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface Inset {
}
