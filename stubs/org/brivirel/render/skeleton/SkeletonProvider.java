package org.brivirel.render.skeleton;

/**
 * Stand-in for the quick-app engine's SkeletonProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface SkeletonProvider {
    boolean isSkeletonEnable(String packageName);
}
