package com.vivo.iot.sdk.objref;

import java.lang.reflect.Field;

/**
 * 反射读取的字段值
 */
public class ObjReflect {

    protected Object value;

    /**
     * Reads field fieldName declared by clzName from target (a static field when target is null).
     */
    public ObjReflect(String clzName, String fieldName, Object target) {
        value = read(clzName, fieldName, target);
    }

    /**
     * Reads the static field refObjName of clzName, then field fieldName of that object.
     */
    public ObjReflect(String clzName, String refObjName, String fieldName) {
        Object ref = read(clzName, refObjName, null);
        value = ref == null ? null : read(ref.getClass().getName(), fieldName, ref);
    }

    private static Object read(String clzName, String fieldName, Object target) {
        try {
            Field field = Class.forName(clzName).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
