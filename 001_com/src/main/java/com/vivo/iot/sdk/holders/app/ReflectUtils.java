package com.vivo.iot.sdk.holders.app;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection over framework and plugin objects: fields and methods are looked up through the
 * class and its superclasses, made accessible, and any failure comes out as a RuntimeException
 * with the cause attached. A Class passed as the target means a static member of that class.
 */
public class ReflectUtils {

    public static Field getField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new RuntimeException(new NoSuchFieldException(cls + "." + name));
    }

    public static Object readField(Class<?> cls, Object target, String name) {
        try {
            return getField(cls, name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object readField(Object target, String name) {
        if (target instanceof Class) {
            return readStaticField((Class<?>) target, name);
        }
        return readField(target.getClass(), target, name);
    }

    public static Object readStaticField(Class<?> cls, String name) {
        return readField(cls, null, name);
    }

    public static void writeField(Class<?> cls, Object target, String name, Object value) {
        try {
            getField(cls, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static void writeField(Object target, String name, Object value) {
        if (target instanceof Class) {
            writeField((Class<?>) target, null, name, value);
        } else {
            writeField(target.getClass(), target, name, value);
        }
    }

    private static Method getMethod(Class<?> cls, String name, Class<?>[] types) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new RuntimeException(new NoSuchMethodException(cls + "." + name));
    }

    private static Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getTargetException());
        }
    }

    public static Object invokeObjectMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return invoke(getMethod(target.getClass(), name, types), target, args);
    }

    /**
     * Also reaches methods of interfaces the target's class implements.
     */
    public static Object invokeObjectMethodX(Object target, String name, Class<?>[] types, Object[] args) {
        try {
            return invokeObjectMethod(target, name, types, args);
        } catch (RuntimeException e) {
            try {
                return invoke(target.getClass().getMethod(name, types), target, args);
            } catch (NoSuchMethodException e2) {
                throw e;
            }
        }
    }

    public static Object invokeStaticMethod(Class<?> cls, String name, Class<?>[] types, Object[] args) {
        return invoke(getMethod(cls, name, types), null, args);
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args) {
        try {
            return invokeStaticMethod(Class.forName(className), name, types, args);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads className through loader and calls name on target.
     */
    public static Object invokeMethod(ClassLoader loader, String className, String name, Object target,
            Class<?>[] types, Object... args) {
        try {
            return invoke(getMethod(loader.loadClass(className), name, types), target, args);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
