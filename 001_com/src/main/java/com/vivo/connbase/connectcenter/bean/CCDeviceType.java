/*
 * Annotation for fields, methods and parameters whose String value is a device type, with the
 * allowed values declared as constants. Each constant equals its own name except VIRTUAL_PAD and
 * VIRTUAL_PHONE, whose values have no underscore. With no @Retention, the annotation is kept in
 * class files but cannot be seen by reflection at run time.
 */
package com.vivo.connbase.connectcenter.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface CCDeviceType {
    public static final String CAR = "CAR";
    public static final String CAR_KEY = "CAR_KEY";
    public static final String FLIP = "FLIP";
    public static final String FOLD = "FOLD";
    public static final String HEADSET = "HEADSET";
    public static final String IOT = "IOT";
    public static final String PAD = "PAD";
    public static final String PC = "PC";
    public static final String PHONE = "PHONE";
    public static final String PRINTER = "PRINTER";
    public static final String TV = "TV";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String VIRTUAL_PAD = "VIRTUALPAD";
    public static final String VIRTUAL_PHONE = "VIRTUALPHONE";
    public static final String WATCH = "WATCH";
}
