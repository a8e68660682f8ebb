package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's AbstractHybridFeature (the engine is not in the tree and no
 * registry serves it): the base of features declared with FeatureAnnotation.
 */
public abstract class AbstractHybridFeature extends FeatureExtension implements HybridFeature {
}
