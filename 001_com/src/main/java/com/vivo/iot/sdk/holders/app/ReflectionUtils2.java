/*
 * Reads and writes fields by name through reflection, including private fields and fields
 * inherited from superclasses. Both public methods first locate the field with findField.
 * findField calls Class.getDeclaredField reflectively on each class up the hierarchy and makes the
 * first match accessible. readField or writeField then calls Field.get or Field.set reflectively
 * on that field. Failures are printed and swallowed rather than passed to the caller.
 */
package com.vivo.iot.sdk.holders.app;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils2 {
    /**
     * A null target does nothing. If no class in the hierarchy declares the name, findField yields
     * null and the reflective set call then fails; that exception is printed and swallowed like
     * any other.
     */
    public static void setField(final Object obj, final String name, final Object value) {
        if (obj == null) {
            return;
        }
        try {
            final Object field = findField(obj.getClass(), name);
            writeField(field, obj, value);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns null for a null target, for a name that no class in the hierarchy declares, and when
     * the reflective read fails. A null result therefore cannot be told apart from a field that
     * holds null.
     */
    public static Object getField(final Object obj, final String name) {
        if (obj == null) {
            return null;
        }
        try {
            final Object field = findField(obj.getClass(), name);
            if (field == null) {
                return null;
            }
            return readField(field, obj);
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    // Walks up the class hierarchy until a class declares the named field.
    private static Object findField(final Class<?> clazz, final Object o) throws NoSuchMethodException {
        // getDeclaredField throws for an undeclared name. Called reflectively, that surfaces as
        // InvocationTargetException, which the catch below absorbs before the loop moves on.
        final Method declaredMethod = Class.class.getMethod("getDeclaredField", new Class[] { String.class });
        for (Class<?> superclass = clazz; superclass != null; superclass = superclass.getSuperclass()) {
            try {
                final Object invoke = declaredMethod.invoke(superclass, o);
                if (invoke != null) {
                    final Field accessible = (Field)invoke;
                    // Without this, reading or writing a private field through Field.get or
                    // Field.set would fail with IllegalAccessException.
                    accessible.setAccessible(true);
                    return accessible;
                }
            }
            catch (Exception e) {
                // not declared in this class, try the superclass
            }
        }
        return null;
    }
    
    private static Object readField(final Object o, final Object o2) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (Field.class.getMethod("get", new Class[] { Object.class }).invoke(o, o2));
    }
    
    private static Object writeField(final Object o, final Object o2, final Object o3) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        return (Field.class.getMethod("set", new Class[] { Object.class, Object.class }).invoke(o, o2, o3));
    }
}
