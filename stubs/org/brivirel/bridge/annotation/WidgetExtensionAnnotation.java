package org.brivirel.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the quick-app engine's widget-extension declaration (the engine is not part of this
 * tree): the extension's name and its actions.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetExtensionAnnotation {
    String name();

    ActionAnnotation[] actions();
}
