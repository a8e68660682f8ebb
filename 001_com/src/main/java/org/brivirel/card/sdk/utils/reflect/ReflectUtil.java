/*
 * Reads and writes fields, and calls methods and constructors, through reflection, including
 * private ones. Each member is looked up on the given class with a getDeclared* call, made
 * accessible, then used. Lookup is on clz alone, not its superclasses, so obj must be an instance
 * of clz, or null for static members. The throwing variants pass every failure to the caller. The
 * NoException variants log any exception at debug level and return null, so null means either
 * failure or a member that really holds or returns null.
 */
package org.brivirel.card.sdk.utils.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.brivirel.card.sdk.utils.LogUtils;

/**
 * Provides API to get/set field and invoke method.
 */
public class ReflectUtil {
    private static final String TAG = "ReflectUtil";

    /**
     * obj may be null only when the field is static; a primitive field comes back boxed by
     * Field.get.
     */
    public static Object getField(Class clz, Object obj, String name)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = clz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }

    public static Object getFieldNoException(Class clz, Object obj, String name) {
        try {
            return getField(clz, obj, name);
        } catch (Exception e) {
            LogUtils.d(TAG, "getFieldNoException", e);
        }
        return null;
    }

    /**
     * value must match the field's type or unbox to it, or Field.set throws
     * IllegalArgumentException.
     */
    public static void setField(Class clz, Object obj, String name, Object value)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = clz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(obj, value);
    }

    public static void setFieldNoException(Class clz, Object obj, String name, Object value) {
        try {
            setField(clz, obj, name, value);
        } catch (Exception e) {
            LogUtils.d(TAG, "setFieldNoException", e);
        }
    }

    /**
     * Matches only a method that takes no parameters; overloads with arguments need the paramTypes
     * variant.
     */
    public static Object invoke(Class clz, Object obj, String methodName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = clz.getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(obj);
    }

    /**
     * paramTypes must match the declared signature exactly. An exception thrown inside the target
     * arrives wrapped in InvocationTargetException.
     */
    public static Object invoke(Class clz, Object obj, String methodName, Class[] paramTypes,
            Object... args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = clz.getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(obj, args);
    }

    public static Object invokeNoException(
            Class clz, Object obj, String methodName, Class[] paramTypes, Object... args) {
        try {
            return invoke(clz, obj, methodName, paramTypes, args);
        } catch (Exception e) {
            LogUtils.d(TAG, "invokeNoException", e);
        }
        return null;
    }

    /**
     * Builds a new instance through a declared constructor, which may be private. An exception
     * thrown by the constructor arrives as InvocationTargetException.
     */
    public static Object invokeConstructor(Class clz, Class[] paramTypes, Object... args)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        Constructor c = clz.getDeclaredConstructor(paramTypes);
        c.setAccessible(true);
        return c.newInstance(args);
    }
}
