/*
 * Runtime-retained marker for handler parameters, giving each argument its request name, a numeric
 * type code, and whether it is required (false by default).
 */
package com.vivo.hybrid.main.remote.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks parameters of methods of response class.
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseParam {
    int type();
    String name();
    boolean notnull() default false;
}
