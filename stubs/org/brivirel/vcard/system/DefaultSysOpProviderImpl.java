package org.brivirel.vcard.system;

/**
 * Stand-in for the quick-app engine's DefaultSysOpProviderImpl (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class DefaultSysOpProviderImpl {
}
