package com.vivo.iot.sdk.holders.app;

import java.lang.reflect.Field;

/**
 * Reads and writes a named field of an object, declared on its class or any superclass, whatever
 * its access.
 */
final class FieldAccess {
    private FieldAccess() {
    }

    static Object getField(Object target, String name) {
        try {
            return find(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setField(Object target, String name, Object value) {
        try {
            find(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field find(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("No field " + name + " on " + target.getClass());
    }
}
