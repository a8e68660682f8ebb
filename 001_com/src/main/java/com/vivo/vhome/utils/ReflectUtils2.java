/*
 * Thin reflection wrappers that find a method or field by name and force it accessible before
 * using it. Exceptions are declared, not caught, so recovery is left to callers such as
 * ReflectHelper. Method lookups try the class's own declared members first, then public ones,
 * which also covers public methods inherited from a superclass.
 */
package com.vivo.vhome.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
* Desc:反射工具类
*/
public class ReflectUtils2 {
	public static Class<?> forName(String classStr) throws ClassNotFoundException {
		return Class.forName(classStr);
	}

    public static Object invokeMethod(Object obj, String methodName, Class<?>[] pramTypes, Object ... param) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		Method method;

        Class<?> impl = obj.getClass();
        // A null varargs array, as from passing null explicitly, goes to the no-argument lookup
        // and ignores pramTypes.
        if (param != null) {

            try {
                // Only the runtime class is searched for declared methods; a non-public method
                // declared in a superclass is found by neither lookup and throws
                // NoSuchMethodException.
                method = impl.getDeclaredMethod(methodName, pramTypes);
            } catch (NoSuchMethodException e) {
                method = impl.getMethod(methodName, pramTypes);
            }

            method.setAccessible(true);
            return method.invoke(obj, param);
        } else {
            return invokeNoArgMethod(obj, methodName);
        }
    }

    public static Object invokeNoArgMethod(Object obj, String methodName) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Method method;

        Class impl = obj.getClass();

        try {
            method = impl.getDeclaredMethod(methodName);
        } catch (NoSuchMethodException e) {
            method = impl.getMethod(methodName);
        }

        method.setAccessible(true);
        return method.invoke(obj);
    }

	public static Object invokeStaticMethod(Class<?> cls, String methodName,
			Class<?>[] pramTypes, Object ... param)throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
				Method method;
				try{
					method = cls.getDeclaredMethod(methodName, pramTypes);
				}catch(NoSuchMethodException e){
					method = cls.getMethod(methodName, pramTypes);
				}

				method.setAccessible(true);
				// The receiver is null because the method is called as static.
				return method.invoke(null, param);

	}

    public static Object getFieldValue(Object object, String name) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        // Only fields declared on the object's own runtime class are found; inherited fields throw
        // NoSuchFieldException.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    public static Object getStaticFieldValue(Class<?> cls, String name) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

}
