package org.brivirel.card.api.debug;

/**
 * Stand-in for the quick-app engine's CardDebugService (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class CardDebugService {
}
