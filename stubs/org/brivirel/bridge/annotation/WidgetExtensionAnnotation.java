package org.brivirel.bridge.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the quick-app engine's WidgetExtensionAnnotation (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface WidgetExtensionAnnotation {
}
