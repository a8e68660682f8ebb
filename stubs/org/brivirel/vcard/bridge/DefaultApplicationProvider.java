package org.brivirel.vcard.bridge;

/**
 * Stand-in for the card engine's default application provider (the engine is not in the tree and
 * no registry serves it), registered as "ApplicationProvider".
 */
public class DefaultApplicationProvider {
}
