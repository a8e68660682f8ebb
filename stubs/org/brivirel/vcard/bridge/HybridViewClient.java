package org.brivirel.vcard.bridge;

/**
 * Stand-in for the card engine's HybridViewClient (the engine is not in the tree and no registry serves
 * it): only the type that HybridView names; nothing in this program calls a member of it.
 */
public class HybridViewClient {
}
