/*
 * Binds on API 24 and up by calling the Context.bindServiceAsUser overload that takes a Handler,
 * through reflection on the unwrapped ContextImpl, passing flags, handler and user through
 * unchanged. Lookup and invocation failures are logged and turned into false.
 */
package com.vivo.aiarch.easyipc.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.UserHandle;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.aiarch.easyipc.reflect.ContextImplAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ServiceConnectCompat24 implements ServiceConnectBackend {

    private ServiceConnectCompat24() { }

    private static class InstanceHolder {
        private static final ServiceConnectCompat24 INSTANCE = new ServiceConnectCompat24();
    }

    public static ServiceConnectCompat24 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @SuppressLint("DiscouragedPrivateApi")
    @Override
    public boolean bindServiceAsUser(Context context, Intent service, ServiceConnection conn, int flags,
                                     Handler threadHandler, UserHandle user) {

        Context contextImpl = ContextImplAccessor.getContextImpl(context);
        if (contextImpl == null) {
            EasyIpcLog.warn("ServiceConnectCompat24 bindServiceAsUser, but got contextImpl null");
            return false;
        }
        try {
            // The method is looked up on Context but invoked on the ContextImpl, so the call
            // dispatches to its override.
            Method method = Context.class.getDeclaredMethod("bindServiceAsUser",
                    Intent.class, ServiceConnection.class, int.class, Handler.class, UserHandle.class);
            method.setAccessible(true);
            return (boolean) method.invoke(contextImpl, service, conn, flags, threadHandler, user);
        } catch (NoSuchMethodException
                | IllegalAccessException
                | InvocationTargetException e) {
            // InvocationTargetException wraps anything the bind itself throws, so those failures
            // also end up as false.
            EasyIpcLog.logException(e);
        }
        return false;
    }
}
