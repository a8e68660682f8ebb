package org.brivirel.vcard.common.executors;

/**
 * Stand-in for the quick-app engine's AbsTask (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class AbsTask {
}
