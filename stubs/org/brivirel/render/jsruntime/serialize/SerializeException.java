package org.brivirel.render.jsruntime.serialize;

/**
 * Stand-in for the quick-app engine's SerializeException (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class SerializeException {
}
