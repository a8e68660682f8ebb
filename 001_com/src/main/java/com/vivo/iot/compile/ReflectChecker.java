package com.vivo.iot.compile;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the class, method and parameter types that the annotated method looks up by reflection.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ReflectChecker {

    Class<?> className();

    String methodName();

    Class<?>[] paras();
}
