/*
 * Replaces the binder stub held by the host context's AppOpsManager with a dynamic proxy that
 * passes every call on unchanged to the original stub, logging each call when internal debug is
 * on. intercept reads the private mService field and builds an InvocationHandler that keeps the
 * original object. It then looks through the stub's interfaces for IAppOpsService and writes a
 * proxy implementing that interface plus IInterface back into mService. When mService is null
 * nothing is replaced.
 */
package com.vivo.iot.sdk.holders.app.injection;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.IInterface;
import android.text.TextUtils;

import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.holders.app.XRefectTool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AppOpsServiceIntercept implements IIntercept{
    private static final String TAG = "AppOpsServiceIntercept";
    /**
     * Read once per instance, when it is constructed; both intercept and the handler check it
     * later.
     */
    boolean debug = DebugUtils.isInternalDebug();
    @Override
    public void intercept() throws Exception {
        final AppOpsManager appOpsManager = (AppOpsManager) Client.getsInstance().getHostContext().getSystemService(Context.APP_OPS_SERVICE);
        // The handler keeps this original stub, so calls still reach the real service after
        // mService is overwritten with the proxy.
        final Object mIAppOpsService = ReflectUtils.readField(appOpsManager, "mService");
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (debug) {
                    LocalLog.d(TAG, "invoke " + method);
                }
                String methodName = method.getName();
                switch (methodName) {
                    case "notifyChange" :
                        break;
                }
                try {
                    // Reflective forwarding to the real stub; args is null for methods without
                    // parameters, which Method.invoke accepts.
                    return method.invoke(mIAppOpsService, args);
                } catch (Exception e) {
                    LocalLog.e(TAG, "[intercept], method = " + method + ", e = ", e);
                    // Unwrapping InvocationTargetException lets callers see the remote call's own
                    // exception, for example a SecurityException, instead of the reflection
                    // wrapper.
                    throw (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
                } catch (Throwable e) {
                    LocalLog.e(TAG, "[intercept], method = " + method + ", throwable = ", e);
                    throw e;
                }
            }
        };
        // The handler has already been built but stays unused when there is no stub to wrap.
        if (mIAppOpsService == null) {
            return;
        }
        // getInterfaces returns only the interfaces declared directly on the stub's class, not
        // those of its superclasses.
        Class<?>[] interfaceList = mIAppOpsService.getClass().getInterfaces();
        for (Class<?> clazz : interfaceList) {
            if (debug) {
                LocalLog.d(TAG, "---------------> " + clazz);
            }
            if (TextUtils.equals(clazz.getName(), "com.android.internal.app.IAppOpsService")) {
                if (debug) {
                    // Debug only: lists the public methods of the matched interface.
                    Object mMethods = XRefectTool.callInvokeOfMethod(Class.class.getMethod("getMethods"), clazz, new Object[0]);
                    Method[] methods = (Method[]) mMethods;
                    for (Method mIPkmsSubItem : methods) {
                        if (debug) {
                            LocalLog.d(TAG, "--> " + mIPkmsSubItem.getName());
                        }
                    }
                }
                // Because the proxy also implements IInterface, code that calls asBinder on
                // mService still works, since that call is forwarded through the handler to the
                // real stub.
                XRefectTool.writeFieldOfObject(appOpsManager, "mService", Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{clazz, IInterface.class}, handler));
                if (debug) {
                    LocalLog.d(TAG, "injnect done");
                }
            }
        }
    }
}
