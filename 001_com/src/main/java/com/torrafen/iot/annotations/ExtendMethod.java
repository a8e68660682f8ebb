package com.torrafen.iot.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a custom handler method (String, IOperationCallback) that the host may call by name;
 * the host calls only methods whose methodType is 2.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExtendMethod {

    int methodType();
}
