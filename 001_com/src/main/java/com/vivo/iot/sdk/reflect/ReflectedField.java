/*
 * Builds a FieldRef whose source object is a String, so className is java.lang.String.
 */
package com.vivo.iot.sdk.reflect;

public class ReflectedField extends FieldRef {

    public ReflectedField(String tag, String name, String obj) {
        super(tag, name, obj);
    }
}
