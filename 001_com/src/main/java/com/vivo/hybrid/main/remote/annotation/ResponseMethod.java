/*
 * Runtime-retained marker for methods that can answer a request, so reflection can find them while
 * the program runs.
 */
package com.vivo.hybrid.main.remote.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks methods of response class.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseMethod {
    String action() default "";
}
