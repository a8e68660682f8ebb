/*
 * Runtime-visible, repeatable annotation naming one target class; repeats are gathered into
 * Dependencies.
 */
package com.vivo.connect.center.plugins.annotations;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Repeatable(Dependencies.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface DependsOn {
    Class<?> target();
}
