package org.brivirel.card.api.debug;

/**
 * Stand-in for the card engine API's CardDebugHost (the engine is not in the tree and no registry
 * serves it): the host's side of card debugging, handed on to the engine as it is.
 */
public interface CardDebugHost {
}
