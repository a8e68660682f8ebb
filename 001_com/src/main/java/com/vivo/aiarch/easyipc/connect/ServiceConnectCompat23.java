/*
 * Binds a service on API 23 by doing the framework's bind steps by hand through
 * ContextImplAccessor, ServiceConnectionProxy and the activity manager. Unlike the API 21 backend
 * it resolves the intent type with resolveType, passes the context's op package name to
 * bindService, and turns a RemoteException into a RuntimeException instead of returning false.
 * Otherwise the flow matches: unwrap, build the dispatcher, prepare the intent, call the manager
 * for the user id and map its result.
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

class ServiceConnectCompat23 implements ServiceConnectBackend {

    private ServiceConnectCompat23() { }

    private static class InstanceHolder {
        private static final ServiceConnectCompat23 INSTANCE = new ServiceConnectCompat23();
    }

    /**
     * Lazily created single instance; the holder class is loaded on the first call.
     */
    public static ServiceConnectCompat23 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean bindServiceAsUser(Context context, Intent service, ServiceConnection conn, int flags,
                                     Handler threadHandler, UserHandle user) {
        Context contextImpl = ContextImplAccessor.getContextImpl(context);
        if (contextImpl == null) {
            EasyIpcLog.warn("ServiceConnectCompat23 bindServiceAsUser, but got contextImpl null");
            // A context that cannot be unwrapped to a ContextImpl gives false before any binding
            // work.
            return false;
        }
        ContextImplAccessor contextImplAccessor = new ContextImplAccessor(contextImpl);
        Object mMainThread = contextImplAccessor.getPackageInfo();
        Context mOuterContext = contextImplAccessor.getOuterContext();
        ActivityThread mMainThread2 = contextImplAccessor.getMainThread();

        // Package info, outer context and main thread must all be present, otherwise a
        // RuntimeException is thrown.
        if (mMainThread != null && mOuterContext != null && mMainThread2 != null) {
            // The dispatcher posts connection callbacks to threadHandler, falling back to the main
            // thread's handler when it is null.
            IServiceConnection sd = new ServiceConnectionProxy(mMainThread).getServiceDispatcher(conn, mOuterContext,
                    threadHandler == null ? mMainThread2.getHandler() : threadHandler, flags);

            IntentHelper intentHelper = new IntentHelper(service);
            intentHelper.validateServiceIntent(context);
            try {
                // Example: no activity token, flags 4 (bit value 1 clear) and target SDK 10 give
                // flags 36; flags 5 would stay 5.
                if (contextImplAccessor.getActivityToken() == null && (flags & 1) == 0 && mMainThread != null &&
                        context.getApplicationInfo().targetSdkVersion < 14) {
                    flags |= 32;
                }
                // The intent is prepared for leaving the process just before it is passed to the
                // manager.
                intentHelper.prepareToLeaveProcess();
                UserHandleHelper userHelper = new UserHandleHelper(user);
                int res = bindServiceViaAms(
                        mMainThread2.getApplicationThread(),
                        contextImplAccessor.getActivityToken(), service,
                        service.resolveType(context.getContentResolver()), sd, flags,
                        context.getOpPackageName(),
                        userHelper.getIdentifier());
                // Negative means denied and throws; zero gives false, positive true.
                if (res < 0) {
                    throw new SecurityException("Not allowed to bind to service " + service);
                }else {
                    return res != 0;
                }
            } catch (RemoteException e) {
                // A failure from the system reaches the caller as an unchecked exception.
                throw new RuntimeException("Failure from system", e);
            }
        } else {
            throw new RuntimeException("Not supported in system context");
        }
    }

    private int bindServiceViaAms(IApplicationThread application, IBinder activityToken,
                                  Intent intent, String resolvedType, IServiceConnection iServiceConnection,
                                  int flags, String opPackage, int userId) throws RemoteException {
        return ActivityManagerAccessor.from(ActivityManagerNative.getDefault())
                .bindService(application, activityToken, intent, resolvedType, iServiceConnection, flags, opPackage,
                        userId);
    }
}
