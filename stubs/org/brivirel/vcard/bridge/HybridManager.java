package org.brivirel.vcard.bridge;

/**
 * Stand-in for the card engine's HybridManager (the engine is not in the tree and no registry
 * serves it): only the type that HybridView hands out.
 */
public class HybridManager {
}
