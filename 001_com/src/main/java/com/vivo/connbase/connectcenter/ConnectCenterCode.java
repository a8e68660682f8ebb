/*
 * Result codes reported through CallbackResult: 0 for success, -1 when a register call fails, and
 * -2 when registering a list fails.
 */
package com.vivo.connbase.connectcenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface ConnectCenterCode {
    int success = 0;
    int bindFailed = -1;
    int sortFailed = -2;
}
