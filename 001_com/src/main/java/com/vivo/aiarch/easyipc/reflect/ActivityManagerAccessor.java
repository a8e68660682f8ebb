package com.vivo.aiarch.easyipc.reflect;

import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the hidden IActivityManager by reflection, matching its methods by name and argument count.
 */
public class ActivityManagerAccessor {

    private final Object mActivityManager;

    private ActivityManagerAccessor(Object activityManager) {
        mActivityManager = activityManager;
    }

    public static ActivityManagerAccessor from(Object activityManager) {
        return new ActivityManagerAccessor(activityManager);
    }

    public int bindService(Object... args) throws RemoteException {
        for (Method method : mActivityManager.getClass().getMethods()) {
            if ("bindService".equals(method.getName()) && method.getParameterTypes().length == args.length) {
                try {
                    return (int) method.invoke(mActivityManager, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RemoteException) {
                        throw (RemoteException) e.getCause();
                    }
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RemoteException("IActivityManager.bindService with " + args.length + " arguments not found");
    }
}
