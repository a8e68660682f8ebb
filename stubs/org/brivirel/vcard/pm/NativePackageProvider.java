package org.brivirel.vcard.pm;

/**
 * Stand-in for the card engine's NativePackageProvider (the engine is not in the tree and no
 * registry serves it): the provider of native-app installs and launches, registered as
 * "nativePackageProvider".
 */
public interface NativePackageProvider {
}
