/*
 * Runtime-visible annotation holding an array of Requires annotations.
 */
package com.vivo.connect.center.plugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Requirements {
    Requires[] value();
}
