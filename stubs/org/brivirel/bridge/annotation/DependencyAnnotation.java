package org.brivirel.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the quick-app engine's dependency annotation (the engine is not in the tree and no
 * registry serves it): names the engine dependency (such as "RuntimeImplClass") a class provides.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DependencyAnnotation {
    String key();
}
