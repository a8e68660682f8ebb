/*
 * Annotation kept at runtime, so reflection can read its target class, name and interfaces.
 */
package com.vivo.iot.binding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ServiceBinding {
    Class<?> target();

    String name();

    Class<?>[] interfaces();
}
