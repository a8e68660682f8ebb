/*
 * Declares an annotation for fields, methods and parameters that carries three int
 * service-availability codes, 0, 1 and 2.
 */
package com.vivo.connectcenter.common.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface ServiceState {

    /**
     * 服务不可用
     */
    int ServiceUnavailable = 0;

    /**
     * 服务可用
     */
    int ServiceAvailable = 1;

    /**
     * 部分可用
     */
    int ServicePartiallyAvailable = 2;
}
