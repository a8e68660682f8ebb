package org.brivirel.card.api;

/**
 * Stand-in for the card engine API's KeyguardListener (the engine is not in the tree and no
 * registry serves it): the host's listener for the engine's keyguard requests, handed on to the
 * engine as it is.
 */
public interface KeyguardListener {
}
