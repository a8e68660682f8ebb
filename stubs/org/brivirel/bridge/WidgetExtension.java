package org.brivirel.bridge;

/**
 * Stand-in for the quick-app engine's WidgetExtension (the engine is not in the tree and no
 * registry serves it): an extension bound to a widget, declared with WidgetExtensionAnnotation,
 * answering its actions like a feature.
 */
public abstract class WidgetExtension extends FeatureExtension {
}
