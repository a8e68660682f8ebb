/*
 * Reads and writes object fields and invokes methods by reflection, with each reflective step
 * itself done reflectively. Instead of calling Class.getDeclaredField, Field.get, Field.set or
 * Method.invoke directly, each helper first looks that method up as a Method object and then
 * invokes it. Field access goes through reflect_method_getField, which walks from the runtime
 * class up the superclass chain and makes the field it finds accessible.
 */
package com.vivo.iot.sdk.holders.app;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class XRefectTool {

    /**
     * A null object, or a field declared nowhere in the hierarchy, leaves the object unchanged.
     * Any exception is printed, not thrown.
     */
    public static void writeFieldOfObject(Object object, String name, Object value) {
        if (object == null) return;
        final Class<?> clz = object.getClass();
        try {
            Object field = reflect_method_getField(clz, name);
            reflect_method_set(field, object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取Object的name变量，底层调用getDeclaredField方法来获取声明变量
    public static Object readFieldOfObject(Object object, String name) {
        if (object == null) return null;
        final Class<?> clz = object.getClass();

        try {
            Object field = reflect_method_getField(clz, name);
            // Returning here on a missing field keeps reflect_method_get from being called with a
            // null Field.
            if (field == null) return null;
            return reflect_method_get(field, object);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object reflect_method_getField(Class<?> clz, Object instance) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> cls = Class.class;
        //1、获取方法
        Method met = cls.getMethod("getDeclaredField", String.class);
        //2、循环查找所有父类
        while (clz != null) {
            try {
                // getDeclaredField throws NoSuchFieldException rather than returning null, and the
                // empty catch turns that into "try the superclass". For example, a field declared
                // only in the parent is missed on the subclass and found on the second pass.
                Object info = met.invoke(clz, instance);

                if (info != null) {
                    Field field = (Field) info;
                    field.setAccessible(true);
                    return field;
                }
            } catch (Exception e) {
            }
            // The loop ends after Object, whose superclass is null, and null is returned when no
            // class in the chain declares the field.
            clz = clz.getSuperclass();
        }
        return null;
    }

    /**
     * The object o is the receiver of Class.getDeclaredMethod, so it must be a Class, and only
     * methods declared directly on it are found. A missing method arrives wrapped in
     * InvocationTargetException.
     */
    public static Method getMethod(Object o, String name, Class<?>[] ins) throws InvocationTargetException, IllegalAccessException {
        Class<?> Cls = Class.class;
        Method clsmet = null;
        //Class的getDeclaredMethod方法
        try {
            clsmet = Cls.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (clsmet == null) {
            return null;
        }

        Object mothod = clsmet.invoke(o, name, ins);
        return (Method) mothod;
    }

    private static Object reflect_method_get(Object field, Object instance) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> cls = Field.class;
        //获取方法
        Method met = cls.getMethod("get", Object.class);
        return met.invoke(field, instance);
    }

    public static Object reflect_method_set(Object field, Object instance, Object value) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> cls = Field.class;
        //获取方法
        Method met = cls.getMethod("set", Object.class, Object.class);
        return met.invoke(field, instance, value);
    }

    /**
     * Because Method.invoke is itself invoked reflectively, an exception from the target comes
     * back wrapped twice in InvocationTargetException.
     */
    public static Object callInvokeOfMethod(Method method, Object instance, Object[] parameters) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> cls = Method.class;
        //获取方法
        Method met = cls.getMethod("invoke", Object.class, Object[].class);
        return met.invoke(method, instance, parameters);
    }

}
