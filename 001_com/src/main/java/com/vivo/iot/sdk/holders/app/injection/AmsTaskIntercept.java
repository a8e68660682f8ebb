/*
 * Proxies the host's activity task manager binder so that its startActivity calls get the same
 * intent rewriting as AmsIntercept.startActivity. Every other call passes through unchanged. The
 * binder comes from the manager's getService. It is wrapped by the handler and written into
 * IActivityTaskManagerSingleton's mInstance through XRefectTool, which searches the superclass
 * chain for fields. Failures are logged and leave the service unproxied.
 */
package com.vivo.iot.sdk.holders.app.injection;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.holders.app.XRefectTool;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AmsTaskIntercept implements IIntercept {

    private static final String TAG = "AmsTaskIntercept";
    private static final boolean DEBUG = false;

    @Override
    public void intercept() throws Exception {
        //ams动态代理
        try {
            Object currentActivityTaskManager = Client.getsInstance().getHostContext().getSystemService("activity_task");
            LocalLog.d(TAG, "amTaskServiceInClient = " + currentActivityTaskManager);

            Object iActivityTaskManager = ReflectUtils.invokeObjectMethodX(currentActivityTaskManager, "getService",
                    new Class[0], new Object[0]);
            LocalLog.d(TAG, "IActivityTaskManager = " + iActivityTaskManager);

            InvocationHandler handler = new InvocationHandler() {

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    int result = -1;
                    switch (method.getName()) {
                        case "startActivity":
                            result = 0;
                            break;
                        case "finishActivity":
                            result = 2;
                            break;
                        case "activityResumed":
                            result = 1;
                            break;
                        default:
                            break;
                    }

                    // AmsIntercept.startActivity only edits args in place and returns null, so
                    // every call, rewritten or not, is then forwarded to the saved original.
                    if (result == 0) {
                        //处理插件内的intent，从而进行打开插件内的activity
                        AmsIntercept.startActivity(TAG, method, args);
                    }

                    try {
                        return method.invoke(iActivityTaskManager, args);
                    } catch (InvocationTargetException e) {
                        // This unwraps the reflective wrapper so the caller receives the service's
                        // own exception.
                        throw e.getCause() != null ? e.getCause() : e;
                    }
                }
            };

            Object iActivityTaskManagerProxy = Proxy.newProxyInstance(this.getClass().getClassLoader(), iActivityTaskManager.getClass().getInterfaces(),
                    handler);

            // readFieldOfObject returns null instead of throwing. A missing singleton therefore
            // also reads mInstance as null, and nothing is written.
            Object mIActivityTaskManagerSingleton = XRefectTool.readFieldOfObject(currentActivityTaskManager, "IActivityTaskManagerSingleton"); //Singleton

            // The proxy is written only when the singleton already holds an instance; an unset
            // mInstance is left alone.
            if (XRefectTool.readFieldOfObject(mIActivityTaskManagerSingleton, "mInstance") != null) {
                XRefectTool.writeFieldOfObject(mIActivityTaskManagerSingleton, "mInstance", iActivityTaskManagerProxy);
            }

        } catch (Exception e) {
            LocalLog.e(TAG, "[intercept], e = ", e);
        }
    }
}
