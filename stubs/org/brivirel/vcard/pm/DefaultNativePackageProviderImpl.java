package org.brivirel.vcard.pm;

/**
 * Stand-in for the card engine's default NativePackageProvider (the engine is not in the tree and
 * no registry serves it).
 */
public class DefaultNativePackageProviderImpl implements NativePackageProvider {
}
