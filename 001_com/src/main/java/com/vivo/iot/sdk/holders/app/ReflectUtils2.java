/*
 * Reflection helpers that find fields and methods by name, read and write field values, call
 * methods and constructors, and print an object's field values. findField and findMethod do the
 * shared lookup. Each first searches the class and its superclasses for declared members and makes
 * the one it finds accessible. Only if that fails does it fall back to public members of the
 * class's directly implemented interfaces, and it returns null when nothing matches.
 * readFieldValue, setFieldValue, invokeStatic and invokeMethod all resolve their member through
 * these lookups, while getField and setField hand off to FieldAccess instead.
 */
package com.vivo.iot.sdk.holders.app;

import android.content.Context;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class ReflectUtils2 {
    public static Class<?> findClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    /**
     * getConstructor finds only public constructors whose parameter types match
     * constructorParameterTypes exactly, and throws NoSuchMethodException when none does.
     */
    public static <T> T createInstance(Class<T> clazz, Class[] constructorParameterTypes, Object... arguments) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<T> constructor = clazz.getConstructor(constructorParameterTypes);
        T object = null;
        if (constructor != null) {
            constructor.setAccessible(true);
            object = constructor.newInstance(arguments);
        }
        return object;
    }

    /**
     * Walks from clazz up each superclass with getDeclaredField, so private and protected fields
     * count and the nearest declaration wins. For example, a field redeclared in a subclass hides
     * the parent's. Only clazz's own direct interfaces are scanned afterwards, where getField also
     * finds public constants they inherit.
     */
    public static Field findField(Class<?> clazz, String name) {
        Class<?> currentType = clazz;
        while (currentType != null) {
            try {
                Field field = currentType.getDeclaredField(name);
                setAccessibleIfNeeded(field, true);
                return field;
            } catch (NoSuchFieldException e) {
                currentType = currentType.getSuperclass();
            }
        }
        Field match = null;
        Class<?>[] interfaces = clazz.getInterfaces();
        int count = interfaces.length;
        for (int i = 0; i < count; i++) {
            Class<?> candidate = interfaces[i];
            try {
                Field field = candidate.getField(name);
                // ArgumentChecks.check gets false once a match already exists, so a name found on
                // two interfaces is reported as ambiguous rather than resolved by interface order.
                ArgumentChecks.check(
                        match == null,
                        "Reference to field %s is ambiguous relative to %s; a matching field exists on two or more implemented interfaces.",
                        new Object[]{name, clazz});
                match = field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return match;
    }

    public static Object getStaticField(Class<?> clazz, String name) throws IllegalAccessException {
        // Passes null as the receiver, which Field.get accepts only for static fields.
        return readFieldValue(clazz, (Object)null, name);
    }

    public static Object getField(Object target, String name)
    {
        return FieldAccess.getField(target, name);
    }

    public static Object readFieldValue(Class<?> clazz, Object object, String name) throws IllegalAccessException {
        // The field is looked up again on every call; nothing is cached.
        Field field = findField(clazz, name);
        return readField(field, object);
    }

    public static Object readField(Field field, Object target) throws IllegalAccessException {
        return field.get(target);
    }

    public static void setField(Object target, String name, Object value) {
        FieldAccess.setField(target, name, value);
    }

    public static void setFieldValue(Class<?> clazz, Object object, String name, Object value) throws IllegalAccessException {
        Field field = findField(clazz, name);
        writeField(field, object, value);
    }

    public static void writeField(Field field, Object target, Object value) throws IllegalAccessException {
        field.set(target, value);
    }

    public static List<Field> getAllFields(Class<?> clz) {
        // Collects the declared fields of every class up to and including Object, subclass first.
        // Interface constants are not included, and same-named fields in parent and child both
        // appear.
        ArgumentChecks.check(clz != null, "The class must not be null", new Object[0]);
        List<Field> allFields = new ArrayList<>();
        while (clz != null) {
            Field[] declaredFields = clz.getDeclaredFields();
            for (Field field : declaredFields) {
                allFields.add(field);
            }
            clz = clz.getSuperclass();
        }
        return allFields;
    }

    public static void makeFieldWritable(Field field) {
        ArgumentChecks.check(field != null, "The field must not be null", new Object[0]);
        try {
            // Non-final fields are left untouched; a missing accessFlags member or an access
            // failure is swallowed, leaving the field final.
            if (Modifier.isFinal(field.getModifiers())) {
                Field modifiersField = Field.class.getDeclaredField("accessFlags");
                boolean doForceAccess = !modifiersField.isAccessible();
                if (doForceAccess) {
                    modifiersField.setAccessible(true);
                }
                try {
                    // Masks only the FINAL bit. For example, private static final (0x1A) becomes
                    // private static (0x0A), and the other modifiers are kept.
                    modifiersField.setInt(field, field.getModifiers() & (~Modifier.FINAL));
                } finally {
                    // Restores the accessibility of the accessFlags field itself, even when setInt
                    // throws.
                    if (doForceAccess) {
                        modifiersField.setAccessible(false);
                    }
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException ex) {

        }
    }

    /**
     * Same search order as findField: declared methods with exactly matching parameter types up
     * the superclass chain first, then public methods of clazz's direct interfaces. A match on two
     * interfaces is passed to ArgumentChecks as ambiguous.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) {
        Class<?> currentType = clazz;
        while (currentType != null) {
            try {
                Method method = currentType.getDeclaredMethod(name, paramTypes);
                setAccessibleIfNeeded(method, true);
                return method;
            } catch (NoSuchMethodException e) {
                currentType = currentType.getSuperclass();
            }
        }
        Method match = null;
        Class<?>[] interfaces = clazz.getInterfaces();
        int count = interfaces.length;
        for (int i = 0; i < count; i++) {
            Class<?> candidate = interfaces[i];
            try {
                Method method = candidate.getMethod(name, paramTypes);
                ArgumentChecks.check(
                        match == null,
                        "Reference to field %s is ambiguous relative to %s; a matching field exists on two or more implemented interfaces.",
                        new Object[]{name, clazz});
                match = method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return match;
    }

    public static Object invokeStatic(String className, String name, Class<?>[] parameterTypes, Object[] parameters) throws ClassNotFoundException, IllegalAccessException, InvocationTargetException {
        // Loads with Class.forName's default loader and invokes with a null receiver, so the
        // target method must be static.
        Class<?> clazz = Class.forName(className);
        Method method = findMethod(clazz, name, parameterTypes);
        return method.invoke(null, parameters);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object[] parameters) throws IllegalAccessException, InvocationTargetException {
        Class<?> clazz = target.getClass();
        // The lookup starts at target's runtime class, so a version declared in a subclass is
        // found before the parent's.
        Method method = findMethod(clazz, name, parameterTypes);
        return method.invoke(target, parameters);
    }

    /**
     * Returns null without loading anything when target is null, and also when the invoked method
     * itself returns null, so callers cannot tell these cases apart.
     */
    public static Object invokeMethodFromLoader(ClassLoader loader, String className, String methodName, Object target, Class<?>[] parameterTypes, Object... arguments) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (target == null) {
            return null;
        }
        // initialize is false, so loading the class here does not run its static initializers.
        Class<?> clazz = Class.forName(className, false, loader);
        if (clazz != null) {
            // getMethod restricts the search to public methods, including inherited ones.
            Method method = clazz.getMethod(methodName, parameterTypes);
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(target, arguments);
            }
        }
        return null;
    }

    public static void setAccessibleIfNeeded(AccessibleObject object, boolean accessible) {
        // setAccessible is called only when the current flag differs from the requested one.
        if (object.isAccessible() != accessible)
            object.setAccessible(accessible);
    }

    /**
     * Prints a "c=" line with the class name, then one name=value line for each declared field,
     * working upward through superclasses. Any exception, such as a throwing toString, ends the
     * dump and is printed rather than passed to the caller.
     */
    public static final void dumpFields(Object target, FileDescriptor fileDescriptor, PrintWriter writer, String[] args) {
        try {
            Class<?> currentClass = target.getClass();
            do {
                writer.println("c=" + currentClass.getName());
                for (Field field : currentClass.getDeclaredFields()) {
                    boolean accessible = field.isAccessible();
                    if (!accessible) {
                        field.setAccessible(true);
                    }
                    Object value = field.get(target);
                    writer.print(field.getName());
                    writer.print("=");
                    if (value != null) {
                        writer.println(value.toString());
                    } else {
                        writer.println("null");
                    }
                    // Each field's accessibility is reset right after it is read, so the dump
                    // leaves flags as it found them when no exception occurs.
                    if (!accessible) {
                        field.setAccessible(accessible);
                    }
                }
            } while (
                    ((currentClass = currentClass.getSuperclass()) != null) && (!currentClass.equals(Object.class)) && (!currentClass.equals(Context.class)));
            return;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
