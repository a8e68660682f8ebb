/*
 * Generic reflection helpers that load classes by name, create instances, invoke instance or
 * static methods and read or write fields, including private ones, by turning off access checks
 * with setAccessible. Method lookups try the members declared on the exact runtime class first,
 * then fall back to public members, which include inherited ones. Field lookups only see fields
 * declared on that class. Every checked reflection exception is thrown to the caller rather than
 * handled.
 */
package com.vivo.connectcenter.common.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 反射调用android源码中的内部公开接口
 */
public class ReflectUtils {

    public static Class<?> getClass(String clzName) throws ClassNotFoundException {
        // Class.forName loads and initializes the class with this class's loader, throwing
        // ClassNotFoundException for an unknown name.
        return Class.forName(clzName);
    }

    public static Object newInstance(String clzName) throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        Class<?> mClass = ReflectUtils.getClass(clzName);
        // Class.newInstance needs an accessible no-argument constructor and rethrows whatever that
        // constructor throws.
        return mClass.newInstance();
    }

    public static Object newInstance(String clzName, Class<?>[] paramTypeArray, Object... arguments)
            throws InstantiationException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException {
        Class<?> mClass = ReflectUtils.getClass(clzName);
        // getConstructor only finds public constructors whose parameter types exactly match
        // paramTypeArray.
        Constructor<?> cons = mClass.getConstructor(paramTypeArray);
        return cons.newInstance(arguments);
    }

    public static Object callObjectMethod(Object object, String methodName, Class<?>[] paramTypeArray,
            Object... arguments) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method method;
        Class<?> mClass = object.getClass();
        // Only an explicit null array takes the no-argument path. Calling with no varargs passes
        // an empty array and uses the first branch.
        if (arguments != null) {
            try {
                method = mClass.getDeclaredMethod(methodName, paramTypeArray);
            } catch (NoSuchMethodException e) {
                method = mClass.getMethod(methodName, paramTypeArray);
            }
            // Turning off access checks is what lets private or protected methods be called.
            method.setAccessible(true);
            // Exceptions thrown by the target method arrive wrapped in InvocationTargetException.
            return method.invoke(object, arguments);
        } else {
            return ReflectUtils.callObjectMethod(object, methodName);
        }
    }

    public static Object callObjectMethod(Object object, String methodName) throws NoSuchMethodException,
            SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method method;
        Class<?> mClass = object.getClass();
        try {
            method = mClass.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException e) {
            method = mClass.getMethod(methodName);
        }
        method.setAccessible(true);
        return method.invoke(object);
    }

    public static Object callCallbackMethod(Object object, String methodName, String callbackClzName,
            InvocationHandler callbackHander) throws ClassNotFoundException, NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        Method method;
        Class<?> mClass = object.getClass();
        Class<?> callbackClz = ReflectUtils.getClass(callbackClzName);
        // The proxy implements callbackClz and forwards every call on it to callbackHander.
        // callbackClz must be an interface visible from this class's loader, because the proxy is
        // defined there.
        Object callback = Proxy.newProxyInstance(ReflectUtils.class.getClassLoader(),
                new Class<?>[] { callbackClz }, callbackHander);
        try {
            // The target method must take exactly one parameter whose type is callbackClz itself.
            method = mClass.getDeclaredMethod(methodName, callbackClz);
        } catch (NoSuchMethodException e) {
            method = mClass.getMethod(methodName, callbackClz);
        }
        method.setAccessible(true);
        return method.invoke(object, callback);
    }

    public static Object callStaticObjectMethod(Class<?> mClass, String methodName, Class<?>[] paramTypeArray,
            Object... arguments) throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Method method;
        try {
            method = mClass.getDeclaredMethod(methodName, paramTypeArray);
        } catch (NoSuchMethodException e) {
            method = mClass.getMethod(methodName, paramTypeArray);
        }
        method.setAccessible(true);
        // The null receiver only works for static methods; for an instance method, invoke throws
        // NullPointerException.
        return method.invoke(null, arguments);
    }

    public static void setObjectField(Object object, String fieldName, Object value)
            throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field;
        // getDeclaredField searches only the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        field = object.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(object, value);
    }

    public static Object getObjectField(Object object, String fieldName)
            throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field = object.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);
    }

    public static void setStaticObjectField(Class<?> clz, String fieldName, Object value)
            throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field;
        field = clz.getDeclaredField(fieldName);
        field.setAccessible(true);
        // The null target means only static fields work here.
        field.set(null, value);
    }

    public static Object getStaticObjectField(Class<?> clz, String fieldName)
            throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field = clz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
