package org.brivirel.bridge.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the quick-app engine's feature declaration (the engine is not part of this tree):
 * the feature's name, its actions and whether it stays alive in the background.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FeatureExtensionAnnotation {
    String name();

    ActionAnnotation[] actions();

    ResidentType residentType() default ResidentType.NONE;

    enum ResidentType {
        NONE, USEABLE
    }
}
