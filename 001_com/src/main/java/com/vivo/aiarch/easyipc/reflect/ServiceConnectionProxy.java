package com.vivo.aiarch.easyipc.reflect;

import android.app.IServiceConnection;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;

import com.vivo.aiarch.easyipc.log.EasyIpcLog;

import java.lang.reflect.Method;

/**
 * Asks the package's LoadedApk for the binder that carries a ServiceConnection's callbacks.
 */
public class ServiceConnectionProxy {

    private final Object mLoadedApk;

    public ServiceConnectionProxy(Object loadedApk) {
        mLoadedApk = loadedApk;
    }

    public IServiceConnection getServiceDispatcher(ServiceConnection conn, Context context, Handler handler,
                                                   int flags) {
        for (Method method : mLoadedApk.getClass().getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if ("getServiceDispatcher".equals(method.getName()) && types.length == 4 && types[2] == Handler.class) {
                try {
                    Object flagArg = types[3] == long.class ? (Object) (long) flags : (Object) flags;
                    return (IServiceConnection) method.invoke(mLoadedApk, conn, context, handler, flagArg);
                } catch (Exception e) {
                    EasyIpcLog.logException(e);
                    return null;
                }
            }
        }
        return null;
    }
}
