/*
 * Wraps Java reflection so callers can load classes by name, call methods and read fields without
 * handling checked exceptions. Most helpers log a failure through LogUtils and return null or a
 * caller-supplied default, so a null result cannot be told apart from a member that really yielded
 * null; getStaticField is the one helper that passes exceptions to its caller. The static-call
 * helpers pass a null instance to the general invoke helpers, and the name-based field readers
 * load the class with Class.forName before delegating to their Class-based overloads.
 */
package com.vivo.hybrid.common.utils;

import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers for invoking methods and reading field values.
 */
public class ReflectUtils {
    private static final String TAG = "ReflectUtils";

    /**
     * Returns null both when the lookup throws anything and when the field holds a non-String
     * value, such as an Integer constant.
     */
    public static String getStaticStringField(String className, String property) {
        try {
            Object obj =  getStaticField(className, property);
            if (obj instanceof String) {
                return (String) obj;
            }
        } catch(Exception e) {
        }
        return null;
    }

    /**
     * Finds a field of any visibility declared directly on the class, not an inherited one; the
     * null receiver works only for static fields, and every lookup or access failure reaches the
     * caller.
     */
    public static Object getStaticField(String className, String property) throws Exception {
        Class<?> clz = Class.forName(className);
        Field field = clz.getDeclaredField(property);
        field.setAccessible(true);
        return field.get(null);
    }

    /**
     * Logs the missing name and returns null when the class cannot be loaded; the second log line
     * runs only on that failure path.
     */
    public static Class getClass(String clsName) {
        try {
            Class cls = Class.forName(clsName);
            return cls;
        } catch(ClassNotFoundException e) {
            LogUtils.e(TAG, clsName + "is not found!", e);
        }
        LogUtils.e(TAG, "getClass is null.");
        return null;
    }

    /**
     * A null instance means the target must be static; the two static variants differ only in how
     * the method is looked up.
     */
    public static Object invokeStaticMethod(String clsName, String methodName,
                                               Class[] parameterTypes, Object[] args) {
        return invokeMethod(clsName, null, methodName, parameterTypes, args);
    }

    public static Object invokeStaticDeclaredMethod(String clsName, String methodName,
                                            Class[] parameterTypes, Object[] args) {
        return invokeDeclaredMethod(clsName, null, methodName, parameterTypes, args);
    }

    /**
     * Resolves the method with getMethod, which sees public methods including inherited ones, and
     * returns what invoke returns, null for a void method. parameterTypes must match the signature
     * exactly, e.g. new Class[]{String.class} for one String parameter. An exception thrown inside
     * the target arrives wrapped in InvocationTargetException and, like every other failure, is
     * logged and turned into null.
     */
    public static Object invokeMethod(String clsName, Object instance, String methodName,
                                              Class[] parameterTypes, Object[] args) {
        try {
            if (!TextUtils.isEmpty(clsName)) {
                Class<?> cls = Class.forName(clsName);
                if (cls != null && !TextUtils.isEmpty(methodName)) {
                    Method method = cls.getMethod(methodName, parameterTypes);
                    if (method != null) {
                        method.setAccessible(true);
                        Object ret = method.invoke(instance, args);
                        return ret;
                    } else {
                        LogUtils.e(TAG, "null of method");
                    }
                } else {
                    LogUtils.e(TAG, "null of cls or methodName");
                }
            } else {
                LogUtils.e(TAG, "null of clsName");
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "NoSuchMethodException", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "IllegalAccessException", e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException", e);
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "InvocationTargetException", e);
        } catch (Throwable e) {
            LogUtils.e(TAG, "Throwable", e);
        }
        return null;
    }

    /**
     * Same flow as invokeMethod but with getDeclaredMethod, which finds methods of any visibility
     * declared on that exact class and none inherited; setAccessible is what lets private ones be
     * called.
     */
    public static Object invokeDeclaredMethod(String clsName, Object instance, String methodName,
                                          Class[] parameterTypes, Object[] args) {
        try {
            if (!TextUtils.isEmpty(clsName)) {
                Class<?> cls = Class.forName(clsName);
                if (cls != null && !TextUtils.isEmpty(methodName)) {
                    Method method = cls.getDeclaredMethod(methodName, parameterTypes);
                    if (method != null) {
                        method.setAccessible(true);
                        Object ret = method.invoke(instance, args);
                        return ret;
                    } else {
                        LogUtils.e(TAG, "null of method");
                    }
                } else {
                    LogUtils.e(TAG, "null of cls or methodName");
                }
            } else {
                LogUtils.e(TAG, "null of clsName");
            }
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            LogUtils.e(TAG, "NoSuchMethodException", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "IllegalAccessException", e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException", e);
        } catch (InvocationTargetException e) {
            LogUtils.e(TAG, "InvocationTargetException", e);
        } catch (Throwable e) {
            LogUtils.e(TAG, "Throwable", e);
        }
        return null;
    }

    /**
     * Field lookup errors are already handled by the Class-based overload, so this layer only
     * covers class loading; a null object works only for static fields.
     */
    public static Object getFieldValue(String clsName, Object object, String fieldName, Object defaultValue) {
        try {
            return getFieldValue(Class.forName(clsName), object, fieldName, defaultValue);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "ClassNotFoundException", e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException", e);
        }
        return defaultValue;
    }

    /**
     * getField finds public fields, inherited ones included; on each listed failure the caller's
     * defaultValue comes back.
     */
    public static Object getFieldValue(Class<?> cls, Object object, String fieldName, Object defaultValue) {
        try {
            Field field = cls.getField(fieldName);
            field.setAccessible(true);
            Object ret = field.get(object);
            return ret;
        } catch (NoSuchFieldException e) {
            LogUtils.e(TAG, "NoSuchFieldException", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "IllegalAccessException", e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException", e);
        }
        return defaultValue;
    }

    public static Object getDeclaredFiledValue(String clsName, Object object, String fieldName, Object defaultValue) {
        try {
            return getDeclaredFiledValue(Class.forName(clsName), object, fieldName, defaultValue);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "ClassNotFoundException", e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException", e);
        }
        return defaultValue;
    }

    /**
     * Reads a field of any visibility declared on cls itself, so a field defined in a superclass
     * falls through to defaultValue.
     */
    public static Object getDeclaredFiledValue(Class<?> cls, Object object, String fieldName, Object defaultValue) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object ret = field.get(object);
            return ret;
        } catch (NoSuchFieldException e) {
            LogUtils.e(TAG, "NoSuchFieldException", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "IllegalAccessException", e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, "IllegalArgumentException", e);
        }
        return defaultValue;
    }
}
