package org.brivirel.vcard.render.jsruntime;

/**
 * Stand-in for the quick-app engine's JsThreadFactory (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class JsThreadFactory {
}
