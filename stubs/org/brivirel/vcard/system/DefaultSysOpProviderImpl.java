package org.brivirel.vcard.system;

/**
 * Stand-in for the card engine's default system-operation provider (the engine is not in the tree
 * and no registry serves it), registered as "sysop".
 */
public class DefaultSysOpProviderImpl {
}
