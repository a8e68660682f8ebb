package org.brivirel.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.brivirel.bridge.Extension;

/**
 * Stand-in for the quick-app engine's action declaration (the engine is not part of this tree):
 * one action of a feature, as the JS side sees it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ActionAnnotation {
    String name();

    Extension.Mode mode();

    Extension.Type type() default Extension.Type.FUNCTION;

    Extension.Access access() default Extension.Access.NONE;

    Extension.Normalize normalize() default Extension.Normalize.JSON;

    Extension.Multiple multiple() default Extension.Multiple.SINGLE;

    String alias() default "";

    String[] permissions() default {};
}
