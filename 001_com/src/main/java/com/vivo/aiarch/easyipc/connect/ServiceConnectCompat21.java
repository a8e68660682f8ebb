/*
 * Binds a service on API 21 and 22 by doing the framework's bind steps by hand. It unwraps the
 * context to its ContextImpl, reads package info, outer context and main ActivityThread through
 * ContextImplAccessor, builds an IServiceConnection dispatcher for the ServiceConnection,
 * validates and prepares the intent, then asks the activity manager to bind for the given user id.
 * A single shared instance is served through a holder class.
 */
package com.vivo.aiarch.easyipc.connect;

import android.app.ActivityManagerNative;
import android.app.ActivityThread;
import android.app.IApplicationThread;
import android.app.IServiceConnection;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;
import com.vivo.aiarch.easyipc.reflect.ActivityManagerAccessor;
import com.vivo.aiarch.easyipc.reflect.ContextImplAccessor;
import com.vivo.aiarch.easyipc.reflect.IntentHelper;
import com.vivo.aiarch.easyipc.reflect.ServiceConnectionProxy;
import com.vivo.aiarch.easyipc.reflect.UserHandleHelper;

class ServiceConnectCompat21 implements ServiceConnectBackend {

    private ServiceConnectCompat21() { }

    private static class InstanceHolder {
        /**
         * The holder class is initialised on the first getInstance call, and class initialisation
         * makes that creation thread-safe.
         */
        private static final ServiceConnectCompat21 INSTANCE = new ServiceConnectCompat21();
    }

    public static ServiceConnectCompat21 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean bindServiceAsUser(Context context, Intent service, ServiceConnection conn, int flags,
                                     Handler threadHandler, UserHandle user) {

        Context contextImpl = ContextImplAccessor.getContextImpl(context);
        if (contextImpl == null) {
            EasyIpcLog.warn("ServiceConnectCompat21 bindServiceAsUser, but got contextImpl null");
            return false;
        }
        ContextImplAccessor contextImplAccessor = new ContextImplAccessor(contextImpl);
        Object mMainThread = contextImplAccessor.getPackageInfo();
        Context mOuterContext = contextImplAccessor.getOuterContext();
        ActivityThread mMainThread2 = contextImplAccessor.getMainThread();

        // All three values are required; if any is null the else branch throws a RuntimeException
        // rather than returning false.
        if (mMainThread != null && mOuterContext != null && mMainThread2 != null) {
            IServiceConnection sd = new ServiceConnectionProxy(mMainThread).getServiceDispatcher(conn, mOuterContext,
                    threadHandler == null ? mMainThread2.getHandler() : threadHandler, flags);

            IntentHelper intentHelper = new IntentHelper(service);
            intentHelper.validateServiceIntent(context);
            try {
                // With no activity token, bit value 1 clear in flags and a target SDK below 14,
                // bit value 32 is added: flags 0 becomes 32, while flags 1 stays 1.
                if (contextImplAccessor.getActivityToken() == null && (flags & 1) == 0 && mMainThread != null &&
                        context.getApplicationInfo().targetSdkVersion < 14) {
                    flags |= 32;
                }
                intentHelper.prepareToLeaveProcess();
                UserHandleHelper userHelper = new UserHandleHelper(user);
                int res = bindServiceViaAms(
                        mMainThread2.getApplicationThread(),
                        contextImplAccessor.getActivityToken(), service,
                        service.resolveTypeIfNeeded(context.getContentResolver()), sd, flags,
                        userHelper.getIdentifier());
                // A negative result becomes a SecurityException, 0 means false and any positive
                // value true.
                if (res < 0) {
                    throw new SecurityException("Not allowed to bind to service " + service);
                } else {
                    return res != 0;
                }
            } catch (RemoteException e) {
                // A RemoteException from the manager is reported as false.
                return false;
            }
        } else {
            throw new RuntimeException("Not supported in system context");
        }
    }

    private int bindServiceViaAms(IApplicationThread application, IBinder activityToken,
                                  Intent intent, String resolvedType, IServiceConnection iServiceConnection,
                                  int flags, int userId) throws RemoteException {
        return ActivityManagerAccessor.from(ActivityManagerNative.getDefault())
                .bindService(application, activityToken, intent, resolvedType, iServiceConnection, flags, userId);
    }
}
