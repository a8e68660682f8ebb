/*
 * Reads the named field from an object by reflection once, at construction, and keeps its value
 * with the field name and the object's runtime class name for toString.
 */
package com.vivo.iot.sdk.reflect;

import com.vivo.iot.sdk.holders.app.ReflectUtils;

public class FieldRef {
    private final String fieldName;
    private String className;
    private Object value;

    public FieldRef(String tag, String name, Object object) {
        this.fieldName = name;
        this.className = object.getClass().getName();

        // If the field is missing or cannot be accessed, the stack trace is printed and value
        // stays null. A null object throws at getClass before this point.
        try {
            this.value = ReflectUtils.readField(object, name);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "[" + fieldName + "\t" + className + "]";
    }
}
