/*
 * Reaches members of MemoryFile and ParcelFileDescriptor by reflection: the MemoryFile's
 * descriptor is fetched with invoke, then wrapped by getInstance through a ParcelFileDescriptor
 * constructor that takes it. Both reflective helpers print the stack trace and return null on any
 * failure, so each caller must check for null.
 */
package org.brivirel.vcard.common.utils;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class MemoryFileHelper {
    public static final int PROT_READ = 1;
    public static final int PROT_WRITE = 2;

    public static ParcelFileDescriptor getParcelFileDescriptor(MemoryFile file) {
        if (file == null) {
            return null;
        }
        // If the reflective call failed, fd is null, and the constructor lookup below then also
        // ends in null.
        FileDescriptor fd = getFileDescriptor(file);
        return (ParcelFileDescriptor) getInstance("android.os.ParcelFileDescriptor", fd);
    }

    public static FileDescriptor getFileDescriptor(MemoryFile file) {
        return (FileDescriptor) invoke("android.os.MemoryFile", file, "getFileDescriptor");
    }

    public static Object getInstance(String className, Object... param) {
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> constructor = null;
            // A null varargs array selects the no-argument constructor; an empty array reaches the
            // same lookup through the loop.
            if (param != null) {
                Class[] parameterTypes = new Class[param.length];
                for (int i = 0; i < param.length; i++) {
                    // Matches on each argument's exact runtime class, so a subclass or primitive
                    // parameter finds no member; a null argument throws and ends in null.
                    parameterTypes[i] = param[i].getClass();
                }
                constructor = clazz.getDeclaredConstructor(parameterTypes);
            } else {
                constructor = clazz.getDeclaredConstructor();
            }
            constructor.setAccessible(true);
            return constructor.newInstance(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Object invoke(String className, Object instance, String methodName, Object... param) {
        try {
            Class<?> clazz = Class.forName(className);
            Method method = null;
            if (param != null) {
                Class[] parameterTypes = new Class[param.length];
                for (int i = 0; i < param.length; i++) {
                    parameterTypes[i] = param[i].getClass();
                }
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
            } else {
                method = clazz.getDeclaredMethod(methodName);
            }
            method.setAccessible(true);
            // Exceptions thrown inside the target method arrive wrapped and are swallowed the same
            // way.
            return method.invoke(instance, param);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
