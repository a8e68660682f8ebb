package org.brivirel.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the quick-app engine's bridge annotation (org.brivirel.bridge; the engine is not
 * served by any registry): marks a feature class whose subclasses keep its bridge registration.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InheritedAnnotation {
}
