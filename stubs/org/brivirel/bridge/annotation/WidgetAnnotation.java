package org.brivirel.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the quick-app engine's widget declaration (the engine is not part of this tree):
 * the tag a component is registered under and the methods callable on it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetAnnotation {
    String name();

    String[] methods() default {};
}
