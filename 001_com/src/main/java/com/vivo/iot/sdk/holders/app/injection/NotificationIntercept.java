/*
 * Replaces NotificationManager's cached static binder sService with a proxy over
 * INotificationManager that rewrites call arguments before forwarding them to the real service.
 * Any String argument equal to the plugin's package name becomes the host's package name. Any
 * Notification argument has its large and small icon fields cleared. intercept calls the static
 * getService first so the cache is filled, reads it, then writes the proxy back. Failures of the
 * five caught reflection exception types are logged, and the service is left unchanged.
 */
package com.vivo.iot.sdk.holders.app.injection;

import android.app.Notification;
import android.os.IInterface;
import android.text.TextUtils;

import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.app.ReflectUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NotificationIntercept implements IIntercept {
    private static final String TAG = "NotificationIntercept";
    /**
     * Fixed at false, so the log branches in intercept stay off.
     */
    private boolean debug = false;
    private Object mNotifyService ;

    @Override
    public void intercept() throws Exception {
        if (debug) {
            LocalLog.v(TAG, "NotificationIntercept");
        }

        try {
            Class managerClass =  Class.forName("android.app.NotificationManager");
            // getService fills sService if it is empty; its return value is not needed because the
            // field is read next.
            ReflectUtils.invokeStaticMethod(managerClass,"getService",new Class[]{},new Object[]{});
            Object notifyService = ReflectUtils.readField(managerClass,null,"sService");
            Object realNotifyService = notifyService;

            // A null sService throws NullPointerException here, which is not one of the caught
            // types, so it propagates out of intercept.
            Class[] mINotificationMangerInterface = realNotifyService.getClass().getInterfaces();
            InvocationHandler invocationHandler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (debug) {
                        LocalLog.d(TAG, "invoke " + method);
                    }

                    // args is changed in place, so the real service receives the rewritten values.
                    if (args != null) {
                        // Both names are looked up again on every proxied call.
                        String pluginPkg = Client.getsInstance().getSdkPluginInfo().getPkgName();
                        String hostPkg = Client.getsInstance().getHostContext().getPackageName();
                        for (int i = 0; i < args.length; i++) {
                            Object obj = args[i];

                            if (obj instanceof String) {
                                String str = (String)obj;
                                // Only exact matches are replaced: with plugin "p.a" and host
                                // "h.b", the argument "p.a" becomes "h.b", but "p.a.sub" is left
                                // as it is.
                                if (TextUtils.equals(pluginPkg, str)) {
                                    args[i] = hostPkg;
                                    if (DebugUtils.isAllowDebug()) {
                                        LocalLog.d(TAG, "replace " + str + " with " + hostPkg + ", at " + method.getName());
                                    }
                                }
                            } else if (obj instanceof Notification) {
                                Notification notification = (Notification)obj;
                                // The icon fields are written on the passed Notification object
                                // before it is forwarded.
                                ReflectUtils.writeField(notification, "mLargeIcon", null);
                                ReflectUtils.writeField(notification, "mSmallIcon", null);
                            }
                        }
                    }

                    try {
                        return method.invoke(realNotifyService, args);
                    } catch (Exception e) {
                        LocalLog.e(TAG, "[intercept], method = " + method + ", e = ", e);
                        // Unwraps InvocationTargetException so the caller sees the remote call's
                        // own exception.
                        throw (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
                    } catch (Throwable e) {
                        LocalLog.e(TAG, "[intercept], method = " + method + ", throwable = ", e);
                        throw e;
                    }
                }
            };

            // sService is replaced only when INotificationManager is among the interfaces the
            // stub's class declares directly.
            for (Class iNotificationClass : mINotificationMangerInterface) {
                if (TextUtils.equals(iNotificationClass.getName(), "android.app.INotificationManager")) {
                    IInterface iInterfaceObj = (IInterface) Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{iNotificationClass, IInterface.class}, invocationHandler);
                    // The null receiver is used because sService is static.
                    ReflectUtils.writeField(managerClass, null, "sService", iInterfaceObj);
                }
            }
        }catch (IllegalAccessException e) {
            LocalLog.e(TAG, "[intercept], IllegalAccessException = ", e);
        } catch (NoSuchFieldException e) {
            LocalLog.e(TAG, "[intercept], NoSuchFieldException = ", e);
        } catch (ClassNotFoundException e) {
            LocalLog.e(TAG, "[intercept], ClassNotFoundException = ", e);
        } catch (NoSuchMethodException e) {
            LocalLog.e(TAG, "[intercept], NoSuchMethodException = ", e);
        } catch (InvocationTargetException e){
            LocalLog.e(TAG, "[intercept], InvocationTargetException = ", e);
        }
    }
}
