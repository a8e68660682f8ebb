package org.brivirel.vcard.render.jsruntime.serialize;

/**
 * Stand-in for the quick-app engine's JavaSerializeObject (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class JavaSerializeObject {
}
