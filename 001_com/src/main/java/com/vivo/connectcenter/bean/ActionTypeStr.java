/*
 * String constants for a function's action type; FunctionBean stores one of them, starting from
 * the literal "none".
 */
package com.vivo.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface ActionTypeStr {
    String ACTION_TYPE_INVOKE = "invoke";
    String ACTION_TYPE_LINK = "link";
    String ACTION_TYPE_OPTION="option";
    String ACTION_TYPE_NONE="none";
}
