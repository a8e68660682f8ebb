/*
 * Swaps the process-wide static ContentResolver.sContentService for a dynamic proxy over
 * IContentService, so content service calls from this process pass through one handler. intercept
 * first gets the real service through the static getContentService. It then builds a handler that
 * gives notifyChange to handleNotifyChange and sends every call whose result is still null on to
 * the real service. The proxy is written into the static field found through getDeclaredField,
 * with a null receiver. The constructor sets debug to false, so the log branches stay off.
 */
package com.vivo.iot.sdk.holders.app.injection;

import android.os.IInterface;
import android.text.TextUtils;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.holders.app.XRefectTool;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ContentServiceIntercepter implements  IIntercept {

    private static final String TAG = "ContentServiceIntercepter";
    private boolean debug;
    public ContentServiceIntercepter(){
        debug = false;
    }

    @Override
    public void intercept() throws Exception {
        // Calling getContentService fills the static field before it is replaced; the returned
        // object is the target the proxy forwards to.
        Object mContentService = ReflectUtils.invokeStaticMethod("android.content.ContentResolver", "getContentService", new Class[0],new Object[0]);
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (debug) {
                    LocalLog.d(TAG, "invoke " + method);
                }

                Object result = null;
                String methodName = method.getName();
                switch (methodName) {
                    case "notifyChange": {
                        // handleNotifyChange returns null, so notifyChange falls through to the
                        // real service.
                        result = handleNotifyChange(method, args);
                        break;
                    }
                }
                // A non-null result skips the forward, and null means not handled; this is why a
                // handled method cannot return null to its caller this way.
                if (result != null) {
                    return result;
                }
                try {
                    return method.invoke(mContentService, args);
                } catch (Exception e) {
                    LocalLog.e(TAG, "[intercept], method = " + method + ", e = ", e);
                    // The forwarded call's own error is passed on to the caller.
                    throw (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
                } catch (Throwable e) {
                    LocalLog.e(TAG, "[intercept], method = " + method + ", throwable = ", e);
                    throw e;
                }
            }
        };
        // If getContentService returned null, intercept ends here with a NullPointerException
        // before anything is replaced.
        Class<?> [] interfaceList = mContentService.getClass().getInterfaces();
        for (Class<?> clazz : interfaceList) {
            if (debug) {
                LocalLog.d(TAG, "---------------> " + clazz);
            }
            if (TextUtils.equals(clazz.getName(), "android.content.IContentService")) {
                if(debug) {
                    Object mMethods = XRefectTool.callInvokeOfMethod(Class.class.getMethod("getMethods"), clazz, new Object[0]);
                    Method[] methods = (Method[]) mMethods;
                    for (Method mIPkmsSubItem : methods) {
                        if (debug) {
                            LocalLog.d(TAG, "--> " + mIPkmsSubItem.getName());
                        }
                    }
                }
                Object newProxy = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{clazz, IInterface.class}, handler);
                // getDeclaredField is reached through Method.invoke, so a missing field surfaces
                // as InvocationTargetException; the null check below only guards the cast.
                Method mGetMethod = Class.class.getMethod("getDeclaredField", String.class);
                Class contentClass=Class.forName("android.content.ContentResolver");
                Object field = mGetMethod.invoke(contentClass,"sContentService");
                if (field != null) {
                    Field objField = (Field) field;
                    // Needed because sContentService is private.
                    objField.setAccessible(true);
                    // The null receiver is used because the field is static.
                    XRefectTool.reflect_method_set(objField, null, newProxy);
                    if (debug) {
                        LocalLog.d(TAG, "inject done");
                    }
                }
            }
        }
    }

    /**
     * Hook for notifyChange; a non-null return would replace the real call's result.
     */
    private Object handleNotifyChange(Method method, Object[] args) {
        return null;
    }

}
