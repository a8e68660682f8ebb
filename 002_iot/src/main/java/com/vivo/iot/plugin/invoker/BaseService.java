/*
 * Wraps any server object and forwards module/action calls to its public invoke(String, String,
 * Bundle, Handler.Callback) method by reflection, so subclasses need no compile-time type for it.
 */
package com.vivo.iot.plugin.invoker;

import android.os.Bundle;
import android.os.Handler;

import java.lang.reflect.Method;

public class BaseService {
    private final Object mRealServer;

    public BaseService(Object realServer) {
        mRealServer = realServer;
    }

        public void invokeOverClassloader(String moduleName, String action, Bundle args, Handler.Callback callBack) {
            Class<?>[] paras = new Class[] {String.class, String.class, Bundle.class, Handler.Callback.class};
            Object[] objects = new Object[] {moduleName, action, args, callBack};
            try {
                // getMethod matches only a public method with exactly these four parameter types.
                // Any failure is printed and swallowed, including an exception thrown inside
                // invoke, and the callback is then never told.
                Method method = mRealServer.getClass().getMethod("invoke", paras);
                method.setAccessible(true);
                method.invoke(mRealServer, objects);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
}
