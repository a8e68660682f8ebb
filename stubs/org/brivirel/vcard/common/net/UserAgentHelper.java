package org.brivirel.vcard.common.net;

/**
 * Stand-in for the quick-app engine's UserAgentHelper (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class UserAgentHelper {
}
