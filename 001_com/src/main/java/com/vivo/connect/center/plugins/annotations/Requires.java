package com.vivo.connect.center.plugins.annotations;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The plugin interface and version a plugin class is built against. Repeated uses are collected
 * into one Requirements value at runtime.
 */
@Repeatable(Requirements.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface Requires {
    Class<?> target();

    int version();
}
