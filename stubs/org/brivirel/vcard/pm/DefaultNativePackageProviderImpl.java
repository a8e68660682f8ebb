package org.brivirel.vcard.pm;

/**
 * Stand-in for the quick-app engine's DefaultNativePackageProviderImpl (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class DefaultNativePackageProviderImpl {
}
