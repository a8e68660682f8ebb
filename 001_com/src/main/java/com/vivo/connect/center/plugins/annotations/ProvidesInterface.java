/*
 * Runtime-visible annotation carrying an action string, empty unless given, and a required version
 * number.
 */
package com.vivo.connect.center.plugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ProvidesInterface {
    String action() default "";
    int version();
}
