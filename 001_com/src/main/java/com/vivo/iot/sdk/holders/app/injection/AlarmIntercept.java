/*
 * Puts a dynamic proxy in front of the alarm service binder held by the host's AlarmManager.
 * Before each call is forwarded, every String argument equal to the plugin package name is
 * replaced with the host package name. The real service object is read from mService, wrapped by
 * the handler and written back into the same field. The handler then forwards every call to the
 * saved original. Field access failures are logged rather than thrown.
 */
package com.vivo.iot.sdk.holders.app.injection;

import android.content.Context;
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

public class AlarmIntercept implements IIntercept {
    private static final String TAG = "AlarmIntercept";

    @Override
    public void intercept() throws Exception {
        try {
            Context context = Client.getsInstance().getHostContext();
            final Object alarmManager = context.getSystemService(Context.ALARM_SERVICE);
            // This original object is the forwarding target. Once the proxy is installed, the
            // field holds the proxy, so forwarding through the field would call the handler again.
            final Object amManagerInstance = ReflectUtils.readField(alarmManager, "mService");

            final Class[] interfaces = amManagerInstance.getClass().getInterfaces();

            InvocationHandler h = new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                    LocalLog.d(TAG, "invoke " + method);

                    // A no-argument call skips the renaming and is forwarded as is.
                    if (objects != null) {
                        String pkgName = Client.getsInstance().getSdkPluginInfo().getPkgName();
                        String hostPkgName = Client.getsInstance().getHostContext().getPackageName();

                        for (int i = 0 ; i < objects.length; i++) {
                            Object arg = objects[i];
                            if (arg instanceof String) {
                                String argStr = (String) arg;
                                // TextUtils.equals tolerates null on either side. The args array
                                // is changed in place, so a call whose argument is the plugin
                                // package name reaches the real service with the host package
                                // name.
                                if (TextUtils.equals(pkgName, argStr)) {
                                    objects[i] = hostPkgName;
                                    if (DebugUtils.isAllowDebug()) {
                                        LocalLog.d(TAG, "replace " + argStr + " with " + hostPkgName + ", at " + method.getName());
                                    }
                                }
                            }
                        }
                    }

                    try {
                        return method.invoke(amManagerInstance, objects);
                    } catch (InvocationTargetException e) {
                        LocalLog.e(TAG, "[intercept], method = " + method + ", e = ", e);
                        // This unwraps the reflective wrapper so the caller sees the service's own
                        // exception, as if it had called the service directly.
                        throw e.getCause() != null ? e.getCause() : e;
                    } catch (Exception e) {
                        LocalLog.e(TAG, "[intercept], method = " + method + ", e = ", e);
                        throw e;
                    } catch (Throwable throwable) {
                        LocalLog.e(TAG, "[intercept], method = " + method + ", throwable = ", throwable);
                        throw throwable;
                    }
                    // Exceptions from the real service are logged, then rethrown to the caller.
                }
            };


            // Only the interface named android.app.IAlarmManager is proxied. If the service
            // implements no interface by that name, mService keeps the original object.
            for (Class cls : interfaces) {
                if(TextUtils.equals(cls.getName(), "android.app.IAlarmManager")){
                    // The proxy also implements IInterface, so code that treats the service as an
                    // IInterface still accepts it.
                    Object proxy = Proxy.newProxyInstance(
                            AlarmIntercept.this.getClass().getClassLoader(), new Class[]{cls, IInterface.class}, h);

                    ReflectUtils.writeField(alarmManager, "mService", proxy);
                    LocalLog.d(TAG, "success");
                }
            }
        } catch (IllegalAccessException e) {
            LocalLog.e(TAG, "[intercept], IllegalAccessException = ", e);
        } catch (NoSuchFieldException e) {
            LocalLog.e(TAG, "[intercept], NoSuchFieldException = ", e);
        }
    }
}
