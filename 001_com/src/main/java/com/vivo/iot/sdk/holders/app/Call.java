/*
 * Drives a loaded plugin from the host by reflection. Each method takes the instrumentation object
 * from a PluginInvoker, looks up a public method on its runtime class by name and exact parameter
 * types, and invokes it, usually passing the plugin application object from getAppImpl first.
 * CallbackAdapter turns host callbacks into Handler.Callback objects, and SdkVendorInfo turns
 * vendor info into JSON text, so the calls carry only platform and string types. For Iot-type
 * plugins, fields in classes loaded through the instrumentation's class loader are set and read
 * back first. createPluginInstance reuses customInvoke to send account data after the instance is
 * created.
 */
package com.vivo.iot.sdk.holders.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.IPluginLoadListener;
import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.plugin.sdk.internal.IotPluginServer;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.bridge.IOperationCallback;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.PluginInvoker;
import com.vivo.iot.sdk.utils.PluginUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class Call {
    /**
     * Looks up a public loadNativeLibrary(String) on clz, including inherited ones, and calls it
     * on obj with libDir; lookup or invocation failures propagate as the declared reflection
     * exceptions.
     */
    public static void loadNativeSO(Class<?> clz, Object obj, String libDir)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        String name = "loadNativeLibrary";
        Class[] classes = new Class[] {String.class};
        Method method = clz.getMethod(name, classes);
        method.setAccessible(true);
        method.invoke(obj, libDir);
    }

    /**
     * Calls customInvoke(Object, String, String, String, Handler.Callback) on the plugin
     * instrumentation, passing the plugin application object, the vendor info as JSON text, the
     * function name, its parameters and the callback adapted to a Handler.Callback.
     */
    public static void customInvoke(String log, PluginInvoker invoker, SdkVendorInfo sdkVendorInfo,
            String funcName, String paras, IVOptCallback callback)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        LocalLog.d(log, "invoke custom " + invoker.getInstrumentation().getClass().getSimpleName() + " => " + sdkVendorInfo);
        // getMethod matches parameter types exactly, so the instrumentation must declare these
        // five types in this order.
        Class[] classes = new Class[] {Object.class, String.class, String.class, String.class, Handler.Callback.class};
        Object[] objects = {};
        try {
            objects = new Object[] {invoker.getAppImpl(), SdkVendorInfo.getJson(sdkVendorInfo), funcName, paras, CallbackAdapter.IVOptCallback2HandlerCallback(callback)};
        } catch (JSONException e) {
            LocalLog.e(log, "[customInvoke], e = ", e);
        }
        Method method = invoker.getInstrumentation().getClass().getMethod("customInvoke", classes);
        method.setAccessible(true);
        method.invoke(invoker.getInstrumentation(), objects);
    }

    /**
     * Prepares plugin-side state before services are used: for Iot-type plugins it sets two fields
     * by reflection and checks them, then for every plugin type hands the server to
     * initIotServices.
     */
    public static void initPluginServer(String log, PluginInvoker invoker, IotPluginServer server, boolean isDebug) {
        if (PluginUtils.PluginType.isIot()) {
            // Each step has its own try block, so a missing class or field only logs and the later
            // steps still run.
            try {
                Class plugin = invoker.getInstrumentation().getClass()
                        .getClassLoader().loadClass("com.torrafen.iot.IotProvider");
                // The value is written with no target object and then read back; a mismatch is
                // logged but not thrown.
                ReflectUtils.writeField(plugin, null, "providerName", "vivo");
                Object o = ReflectUtils.readField(plugin, null, "providerName");
                if (o == null || !TextUtils.equals((String) o, "vivo")) {
                    VLog.e(log, "init iot provider info fail : " + o);
                }
            } catch (Exception e) {
                LocalLog.e(log, "[initPluginServer], e = ", e);
            }

            try {
                Class platform = invoker.getInstrumentation().getClass()
                        .getClassLoader().loadClass("com.torrafen.iot.IotPlatform");
                ReflectUtils.writeField(platform, null, "isDebug", isDebug);
                Object o = ReflectUtils.readField(platform, null, "isDebug");
                // Boolean.compare is nonzero when the read-back flag differs, and a null read also
                // counts as failure; either way only an error log results.
                if (o == null || Boolean.compare(isDebug, (Boolean) o) != 0) {
                    VLog.e(log, "init iot static paras fail : " + o);
                }
            } catch (Exception e) {
                LocalLog.e(log, "[initPluginServer], e2 = ", e);
            }
        }

        try {
            LocalLog.d("-----------< " + IotPluginServer.class.getName());
            Class[] classes = new Class[] {Object.class};
            Object[] objects = new Object[] {server};

            // Looked up with an Object parameter, so the plugin method must be declared as
            // initIotServices(Object).
            Method method = invoker.getInstrumentation().getClass()
                    .getMethod("initIotServices", classes);
            method.setAccessible(true);
            method.invoke(invoker.getInstrumentation(), objects);
        } catch (Exception e) {
            LocalLog.e(log, "[initPluginServer], e3 = ", e);
        }
    }

    /**
     * Builds the plugin instance in order: for Iot-type plugins it first injects the host
     * Application into the plugin application object, then calls createInstance, then pushes
     * account data for some vendors. Only the createInstance step lets exceptions escape.
     */
    public static void createPluginInstance(String log, PluginInvoker invoker, Context context, SdkPluginInfo sdkPluginInfo,
            IPluginLoadListener listener, Application application)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException, RemoteException {
        
        if (PluginUtils.PluginType.isIot()) {
            try {
                Class plugin = invoker.getInstrumentation().getClass()
                        .getClassLoader().loadClass("com.torrafen.iot.PluginBaseApplication");
                ReflectUtils.writeField(plugin, invoker.getAppImpl(), "mAppliaction", application);
                Object o = ReflectUtils.readField(plugin, invoker.getAppImpl(), "mAppliaction");
                // Checked by reference identity, so the field must hold exactly the given
                // Application object.
                if (o == null || application != o) {
                    VLog.e(log, "init iot application fail : " + o);
                }
            } catch (NoSuchFieldException e) {
                LocalLog.e(log, "[createPluginInstance], NoSuchFieldException = ", e);
            } catch (IllegalAccessException e) {
                LocalLog.e(log, "[createPluginInstance], IllegalAccessException = ", e);
            } catch (ClassNotFoundException e) {
                LocalLog.e(log, "[createPluginInstance], ClassNotFoundException = ", e);
            } catch (Exception e) {
                LocalLog.e(log, "[createPluginInstance], Exception = ", e);
            }
        }

        Class[] classes = new Class[] {Context.class, Object.class,
                Handler.Callback.class, String.class};
        Object[] objects = {};
        try {
            // The load listener is adapted to a Handler.Callback and the vendor info converted to
            // JSON text, matching the Context, Object, Handler.Callback, String lookup below.
            objects = new Object[] {context, invoker.getAppImpl(),
                    CallbackAdapter.IPluginLoadListenerCallback2HandlerCallback(listener),
                    SdkVendorInfo.getJson(sdkPluginInfo.getSdkVendorInfo())};
        } catch (JSONException e) {
            LocalLog.e(log, "[createPluginInstance], JSONException = ", e);
        }
        Method method = invoker.getInstrumentation().getClass().getMethod("createInstance", classes);
        method.setAccessible(true);
        if (method != null) {
            LocalLog.d(log, "invoke " + invoker.getInstrumentation().getClass().getSimpleName() + " ==> " + sdkPluginInfo.getSdkVendorInfo());
        }
        // Any failure here propagates to the caller, and the account step below is then skipped.
        method.invoke(invoker.getInstrumentation(), objects);

        try {
            // Tuya 及三方平台账号信息通过customInvoke传入plugin
            SdkVendorInfo sdkVendorInfo = sdkPluginInfo.getSdkVendorInfo();
            String vendorId = null == sdkVendorInfo ? null : sdkVendorInfo.getVendorID();
            // Vendor ids are matched by prefix: "tuya" or "tuya_lamp" pass, while a null id or an
            // id with any other prefix does not.
            if (null != vendorId && (vendorId.startsWith("tuya") || vendorId.startsWith("haixin"))) {
                // The account object comes from the ServiceCenter registry, filled when it was
                // built; if it was never built, getInstance returns null and the resulting
                // exception is logged by the catch below.
                Object account = ServiceCenter.getInstance().getServiceInstances().get("account");
                if (null != account && account instanceof IotAccount) {
                    IotAccount iotAccount = (IotAccount) account;
                    String iotOpenId = iotAccount.getIotOpenId();
                    String iotToken = iotAccount.getIotToken();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("iotOpenId", iotOpenId);
                    jsonObject.put("iotToken", iotToken);
                    // Sent through customInvoke with function name sendAccount and a null
                    // callback, so the plugin's reply is not observed here.
                    customInvoke(log, invoker, sdkVendorInfo, "sendAccount", jsonObject.toString(), null);
                }
            }
        } catch (Exception e) {
            LocalLog.e(log, "[createPluginInstance], e3 = ", e);
        }
    }

    /**
     * Forwards onDestroy to the plugin instrumentation with the plugin application object;
     * reflection failures propagate to the caller.
     */
    public static void pluginDestroyCall(String log, PluginInvoker invoker) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        LocalLog.d(log, "invoke v1");
        //调用插件的onDestroy接口
        Class[] classes = new Class[] {Object.class};
        Object[] objects = new Object[] {invoker.getAppImpl()};
        Method method = invoker.getInstrumentation().getClass().getMethod("onDestroy", classes);
        method.setAccessible(true);
        method.invoke(invoker.getInstrumentation(), objects);
    }

    /**
     * Same forwarding as pluginDestroyCall, for onLowMemory.
     */
    public static void pluginLowMemoryCall(String log, PluginInvoker invoker) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        LocalLog.d(log, "invoke v1");
        //调用插件的onLowMemory接口
        Class[] classes = new Class[] {Object.class};
        Object[] objects = new Object[] {invoker.getAppImpl()};
        Method method = invoker.getInstrumentation().getClass().getMethod("onLowMemory", classes);
        method.setAccessible(true);
        method.invoke(invoker.getInstrumentation(), objects);
    }

    public static void videoCall(String log, PluginInvoker invoker, SdkVendorInfo sdkVendorInfo, String url, ViewGroup holder, Handler handler, IOperationCallback callback) {
        if (!PluginUtils.PluginType.isIot()) {
        }
    }
}
