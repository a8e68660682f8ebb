/*
 * Every field accessor ends in getField, and every invoker except the public-interface fallback
 * ends in getMethod. Both climb from the given class to Object and stop at the first declaration
 * of the name, so a subclass member hides a same-named one higher up. The Object-taking overloads
 * take the class from the target itself, while the Class-taking ones let the caller start at a
 * supertype or at a class from another loader. Nothing is cached: each call repeats the lookup and
 * setAccessible.
 */
package com.vivo.iot.sdk.holders.app;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection over framework and plugin objects: fields and methods are looked up through the
 * class and its superclasses and made accessible. A Class passed as the target means a static
 * member of that class.
 */
public class ReflectUtils {

    /**
     * Only superclasses are walked, not interfaces, so a constant declared on an implemented
     * interface is not found; the exception names the starting class, not where the walk ended.
     */
    public static Field getField(Class<?> cls, String name) throws NoSuchFieldException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(cls + "." + name);
    }

    public static Object readField(Class<?> cls, Object target, String name)
            throws NoSuchFieldException, IllegalAccessException {
        return getField(cls, name).get(target);
    }

    /**
     * A null target fails at getClass, and a field declared on java.lang.Class itself can't be
     * reached here because any Class target is read as static.
     */
    public static Object readField(Object target, String name)
            throws NoSuchFieldException, IllegalAccessException {
        if (target instanceof Class) {
            return readStaticField((Class<?>) target, name);
        }
        return readField(target.getClass(), target, name);
    }

    public static Object readStaticField(Class<?> cls, String name)
            throws NoSuchFieldException, IllegalAccessException {
        return readField(cls, null, name);
    }

    public static void writeField(Class<?> cls, Object target, String name, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        // Field.set unboxes value for a primitive field and throws IllegalArgumentException when
        // target is not an instance of the declaring class.
        getField(cls, name).set(target, value);
    }

    public static void writeField(Object target, String name, Object value)
            throws NoSuchFieldException, IllegalAccessException {
        if (target instanceof Class) {
            writeField((Class<?>) target, null, name, value);
        } else {
            writeField(target.getClass(), target, name, value);
        }
    }

    /**
     * types must equal the declared parameter types exactly; a subtype, or a boxed type for a
     * primitive, does not match.
     */
    private static Method getMethod(Class<?> cls, String name, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(cls + "." + name);
    }

    public static Object invokeObjectMethod(Object target, String name, Class<?>[] types, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return getMethod(target.getClass(), name, types).invoke(target, args);
    }

    /**
     * Also reaches methods of interfaces the target's class implements.
     */
    public static Object invokeObjectMethodX(Object target, String name, Class<?>[] types, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        try {
            return invokeObjectMethod(target, name, types, args);
        } catch (NoSuchMethodException e) {
            // Reached only when no declared method matched. Class.getMethod sees public members,
            // including those inherited from interfaces. A method that was found but threw in the
            // first call is not retried here.
            return target.getClass().getMethod(name, types).invoke(target, args);
        }
    }

    public static Object invokeStaticMethod(Class<?> cls, String name, Class<?>[] types, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return getMethod(cls, name, types).invoke(null, args);
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // Class.forName resolves through the loader that defined ReflectUtils and initializes the
        // class before the lookup.
        return invokeStaticMethod(Class.forName(className), name, types, args);
    }

    /**
     * Loads className through loader and calls name on target.
     */
    public static Object invokeMethod(ClassLoader loader, String className, String name, Object target,
            Class<?>[] types, Object... args)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return getMethod(loader.loadClass(className), name, types).invoke(target, args);
    }
}
