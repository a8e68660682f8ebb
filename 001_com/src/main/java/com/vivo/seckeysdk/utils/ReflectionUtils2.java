/*
 * Static helpers that look up a class, constructor, method or field by name, make it accessible
 * with setAccessible(true), and then invoke or read it. Each helper catches every Throwable,
 * prints the stack trace and returns null. A null result can therefore mean a failure, a real null
 * value or a void method.
 */
package com.vivo.seckeysdk.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionUtils2 {
    /**
     * Uses only the no-argument constructor, whatever its visibility.
     */
    public static Object newInstance(String className) {
        try {
            Class<?> cls = Class.forName(className);
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * parameterTypes must match the declared signature exactly, because getDeclaredMethod does no
     * overload resolution and does not see inherited methods. The method is invoked with a null
     * receiver.
     */
    public static Object invokeStatic(String className, String methodName, Class[] parameterTypes, Object[] args) {
        try {
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pass null as obj for a static field. Only fields declared directly on the named class are
     * found.
     */
    public static Object getFieldValue(String className, Object obj, String fieldName) {
        try {
            Field declaredField = Class.forName(className).getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField.get(obj);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Like invokeStatic but calls the method on obj, which must be an instance of the named class.
     */
    public static Object invokeInstance(String className, String methodName, Object obj, Class[] parameterTypes, Object[] args) {
        try {
            Method declaredMethod = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as invokeInstance but takes the Class directly, so no Class.forName lookup is done.
     */
    public static Object invokeOnClass(Class cls, String methodName, Object obj, Class[] parameterTypes, Object[] args) {
        try {
            Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, args);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
