/*
 * Runtime-visible container that holds several DependsOn annotations on one element.
 */
package com.vivo.connect.center.plugins.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Dependencies {
    DependsOn[] value();
}
