/*
 * Drives a loaded plugin's lifecycle by looking up public methods on the object from
 * PluginInvoker.getInstrumentationInstance() through reflection and invoking them. Most calls pass
 * PluginInvoker.getAppImpl() as the first argument and SdkVendorInfo serialised to JSON where
 * vendor data is needed. For the IoT plugin type, static and instance fields in plugin classes are
 * written before the plugin is created or its services are set up, and each write is read back to
 * check it. Failures in these preparatory steps are logged and swallowed, while the main
 * reflective calls in createInstance, invokeCustom, invokeOnDestroy and invokeOnLowMemory pass
 * their exceptions to the caller.
 */
package com.vivo.iot.sdk.holders.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.plugin.sdk.internal.IotPluginServer;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.bridge.QuickAppVideo;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.holders.PluginInvoker;
import com.vivo.iot.sdk.utils.PluginUtils;
import com.vivo.iot.sdk.holders.app.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginLifecycleHelper {
    /**
     * Class.getMethod finds only public methods with this exact (String) signature, and base must
     * be an instance of cls.
     */
    public static void invokeLoadNativeLibrary(Class<?> cls, Object base, String name) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = cls.getMethod("loadNativeLibrary", new Class[]{String.class});
        method.setAccessible(true);
        method.invoke(base, name);
    }

    /**
     * The plugin must declare public customInvoke(Object, String, String, String,
     * Handler.Callback); the IVOptCallback is adapted to a Handler.Callback before being passed
     * on.
     */
    public static void invokeCustom(String TAG, PluginInvoker v1, SdkVendorInfo sdkVendorInfo, String operation, String args, IVOptCallback callback)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Logger2.e(TAG, "invoke custom " + v1.getInstrumentationInstance().getClass().getSimpleName() + " => " + sdkVendorInfo);
        Class[] cType = new Class[]{Object.class, String.class, String.class, String.class, Handler.Callback.class};
        Object[] oParam = new Object[0];
        try {
            oParam = new Object[]{v1.getAppImpl(), SdkVendorInfo.getJson(sdkVendorInfo), operation, args, CallbackAdapter.IVOptCallback2HandlerCallback(callback)};
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.b(TAG, e.toString());
        }
        Method method = v1.getInstrumentationInstance().getClass().getMethod("customInvoke", cType);
        method.setAccessible(true);
        method.invoke(v1.getInstrumentationInstance(), oParam);
    }

    /**
     * Should run before the plugin uses these static flags, since they are written only here; each
     * field is written and then read back, and a mismatch is only logged.
     */
    public static void initIotServices(String TAG, PluginInvoker v1, IotPluginServer server, boolean isDebug) {

        if (PluginUtils.PluginType.isIot()) {
            // 初始化providerName为vivo
            try {
                // The plugin's own class loader is used because these classes exist only on the
                // plugin side.
                Class clsIotProvider = v1.getInstrumentationInstance().getClass().getClassLoader().loadClass("com.torrafen.iot.IotProvider");
                ReflectUtils.writeField(clsIotProvider, null, "providerName", "vivo");
                Object providerName = ReflectUtils.readField(clsIotProvider, null, "providerName");
                if (providerName == null || !TextUtils.equals((String) providerName, "vivo")) {
                    Log.e(TAG, "init iot provider info fail : " + providerName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.b(TAG, e.toString());
            }

            // 初始化isDebug
            try {
                Class clsIotPlatform = v1.getInstrumentationInstance().getClass().getClassLoader().loadClass("com.torrafen.iot.IotPlatform");
                ReflectUtils.writeField(clsIotPlatform, null, "isDebug", isDebug);
                Object o = ReflectUtils.readField(clsIotPlatform, null, "isDebug");
                // Casting to Boolean throws ClassCastException if the field holds another type,
                // which the surrounding catch logs.
                if (o == null || Boolean.compare((Boolean) o, isDebug) != 0) {
                    Log.e(TAG, "init iot static paras fail : " + o);
                }
            } catch (Exception e) {
                Logger2.b(TAG, e.toString());
                e.printStackTrace();
            }


        }
        // Runs for every plugin type, not only IoT, and any failure, including a missing
        // initIotServices(Object), is logged and swallowed.
        try {
            Logger2.c("-----------< " + IotPluginServer.class.getName());
            Class[] cType = new Class[]{Object.class};
            Object[] oParam = new Object[]{server};
            Method method = v1.getInstrumentationInstance().getClass().getMethod("initIotServices", cType);
            method.setAccessible(true);
            method.invoke(v1.getInstrumentationInstance(), oParam);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.b(TAG, e.toString());
        }


    }

    /**
     * Order matters: the IoT application field is set on the app implementation before
     * createInstance runs, and account data is sent only after the plugin instance exists.
     */
    public static void createInstance(final String TAG, final PluginInvoker v1, Context sdkContext, SdkPluginInfo pluginInfo, IVOptCallback sdkCallback, IPluginLoadListener listener, Application app) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (PluginUtils.PluginType.isIot()) {
            try {
                Class clsBaseApp = v1.getInstrumentationInstance().getClass().getClassLoader().loadClass("com.torrafen.iot.PluginBaseApplication");
                // Written on the app implementation instance, not statically, using the field name
                // exactly as the plugin class declares it.
                ReflectUtils.writeField(clsBaseApp, v1.getAppImpl(), "mAppliaction", app);
                Object appObj = ReflectUtils.readField(clsBaseApp, v1.getAppImpl(), "mAppliaction");
                if (appObj == null || app != appObj) {
                    Log.e(TAG, "init iot application fail : " + appObj);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                Logger2.b(TAG, e.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                Logger2.b(TAG, e.toString());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Logger2.b(TAG, e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.b(TAG, e.toString());
            }
        }
        // The signature must match the plugin's createInstance(Context, Object, Handler.Callback,
        // String) exactly, or getMethod throws NoSuchMethodException to the caller.
        Class[] cType = new Class[]{Context.class, Object.class, Handler.Callback.class, String.class};
        Object[] oParam = new Object[0];
        try {
            oParam = new Object[]{sdkContext, v1.getAppImpl(), CallbackAdapter.IPluginLoadListenerCallback2HandlerCallback(listener), SdkVendorInfo.getJson(pluginInfo.getSdkVendorInfo())};
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.b(TAG, e.toString());
        }
        Method method = v1.getInstrumentationInstance().getClass().getMethod("createInstance", cType);
        method.setAccessible(true);
        if (method != null) {
            Logger2.e(TAG, "invoke " + v1.getInstrumentationInstance().getClass().getSimpleName() + " ==> " + pluginInfo.getSdkVendorInfo());
        }
        // Unlike the field setup above, exceptions here propagate to the caller.
        method.invoke(v1.getInstrumentationInstance(), oParam);
        Logger2.e(TAG, "invoke done for " + v1.getSdkMajorVersion());

        try {
            SdkVendorInfo sdkVendorInfo = pluginInfo.getSdkVendorInfo();
            String vendorId = sdkVendorInfo == null ? null : sdkVendorInfo.getVendorID();
            // Only vendors whose ID starts with a fixed prefix get the account pushed; a null
            // vendor info or ID skips this step.
            if (vendorId != null && vendorId.startsWith("tuya")) {

                // for tuya
                Object accountObj = SharedState.getInstance().getAttributes().get("account");
                if (accountObj != null && accountObj instanceof IotAccount) {
                    IotAccount account = (IotAccount) accountObj;
                    String openId = account.getIotOpenId();
                    String iotToken = account.getIotToken();
                    //userInfo: iotOpenId / iotToken
                    JSONObject o = new JSONObject();
                    // JSONObject.put with a null value removes the key, so a missing open ID or
                    // token is simply absent from the payload.
                    o.put("iotOpenId", openId);
                    o.put("iotToken", iotToken);
                    // Reuses the customInvoke path with operation "sendAccount" and no callback;
                    // any failure is printed and swallowed.
                    invokeCustom(TAG, v1, sdkVendorInfo, "sendAccount", o.toString(), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a public onDestroy(Object) on the instrumentation class; reflective failures
     * propagate.
     */
    public static void invokeOnDestroy(String TAG, PluginInvoker v1) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Logger2.e(TAG, "invoke v1");
        Class[] cType = new Class[]{Object.class};
        Object[] oParam = new Object[]{v1.getAppImpl()};
        Method method = v1.getInstrumentationInstance().getClass().getMethod("onDestroy", cType);
        method.setAccessible(true);
        method.invoke(v1.getInstrumentationInstance(), oParam);
    }

    /**
     * Same pattern as invokeOnDestroy, calling onLowMemory(Object) with the app implementation.
     */
    public static void invokeOnLowMemory(String TAG, PluginInvoker v1) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Logger2.e(TAG, "invoke v1");
        Class[] cType = new Class[]{Object.class};
        Object[] oParam = new Object[]{v1.getAppImpl()};
        Method method = v1.getInstrumentationInstance().getClass().getMethod("onLowMemory", cType);
        method.setAccessible(true);
        method.invoke(v1.getInstrumentationInstance(), oParam);
    }

    /**
     * Setup happens on the calling thread, but the plugin's videoCall runs later on the handler's
     * thread; errors from either phase go to ioCallback with code -1.
     */
    public static void invokeVideoCall(final String TAG, final PluginInvoker v1, SdkVendorInfo sdkVendorInfo, String act, final ViewGroup viewGroup, Handler handler, final IOperationCallback ioCallback) {
        // Non-IoT plugins return silently, and ioCallback is never called.
        if (!PluginUtils.PluginType.isIot()) {
            return;
        }
        try {

            Class[] cType = new Class[]{Object.class, String.class, String.class, ViewGroup.class, Handler.Callback.class};
            final Object[] oParam = new Object[]{v1.getAppImpl(), SdkVendorInfo.getJson(sdkVendorInfo), act, viewGroup, QuickAppVideo.callbackAdapter(ioCallback)};
            final Method method = v1.getInstrumentationInstance().getClass().getMethod("videoCall", cType);
            method.setAccessible(true);
            // The parameter array and Method are final so the Runnable can capture them; the
            // handler must be attached to a live Looper for the post to run.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        method.invoke(v1.getInstrumentationInstance(), oParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                        QuickAppVideo.errorCallback(-1, e.getMessage(), ioCallback);
                        Logger2.b(TAG, e.toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            QuickAppVideo.errorCallback(-1, e.getMessage(), ioCallback);
            Logger2.b(TAG, e.toString());
        }
    }
}
