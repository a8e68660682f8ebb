package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's feature type (the engine is not part of this tree): an
 * extension the JS side calls by feature name; its action kinds are those of Extension.
 */
public interface HybridFeature extends Extension {
}
