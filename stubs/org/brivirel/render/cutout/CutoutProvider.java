package org.brivirel.render.cutout;

/**
 * Stand-in for the quick-app engine's CutoutProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface CutoutProvider {
}
