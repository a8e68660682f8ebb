/*
 * Carries host-side calls into a loaded plugin application object. Most public methods cast the
 * opaque appImpl to PluginBaseApplication and take a handler from getIotHandlers(): the entry
 * fetched with 1 for device work, the one fetched with 2 for video. They then turn SDK-side
 * entities into plugin-side ones and invoke the handler method by its exact name and parameter
 * types. Results travel back through a Handler.Callback that handlerCallback2OperationCallback
 * wraps as an IOperationCallback. customInvoke is the string-action entry point: actions without a
 * dot go through dispatchAction, which parses the JSON payload, while "handler.function" actions
 * reach annotated methods on named custom handlers.
 */
package com.vivo.iot.plugin.invoker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.torrafen.iot.IBootstrapListener;
import com.torrafen.iot.PluginBaseApplication;
import com.torrafen.iot.Server;
import com.torrafen.iot.abs.IDeviceHandler;
import com.torrafen.iot.abs.IOperationCallback;
import com.torrafen.iot.abs.IVideoHandler;
import com.torrafen.iot.annotations.ExtendMethod;
import com.torrafen.iot.entity.ConnectData;
import com.torrafen.iot.entity.ControllData;
import com.torrafen.iot.entity.DeviceInfo;
import com.torrafen.iot.entity.VendorInfo;
import com.vivo.iot.compile.ReflectChecker;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.entity.SdkConnectData;
import com.vivo.iot.sdk.core.entity.SdkDeviceInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.holders.app.ReflectUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields; every method works only on its arguments, so one instance can serve
 * calls for any number of plugin application objects.
 */
public class InstrumentationV1 {

    private final static String TAG = "InstrumentationV1";

    /**
     * Gates printLog. It starts true and nothing in this class changes it, so every printLog call
     * reaches logcat at debug level under TAG.
     */
    private static boolean debug = true;

    /**
     * Public and static so the static adapters below and any caller can share the same switchable
     * debug output.
     */
    public static void printLog(String log) {
        if (debug) {
            Log.d(TAG, log);
        }
    }

    /**
     * 初始化回调接口
     */
    @ReflectChecker(className = PluginBaseApplication.class, methodName = "onCreate", paras = {VendorInfo.class, IBootstrapListener.class, Context.class})
    public void createInstance(final Context context, final Object appImpl, final Handler.Callback cb, String vendorJSon) {
        // With a null appImpl this only logs, and cb receives neither success nor error.
        if (appImpl == null) {
            printLog("instance == null");
        } else {
            printLog("start createInstance");
            SdkVendorInfo vi = null;
            try {
                // A parse failure is swallowed here and leaves vi null. It is reported to cb only
                // further down, after appImpl has passed the PluginBaseApplication check.
                vi = SdkVendorInfo.fromJson(vendorJSon);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // String concatenation prints "null" when parsing failed, so this line still runs
            // safely for a null vi.
            printLog("start createInstance >>> " + vi);
            if (appImpl instanceof PluginBaseApplication) {
                PluginBaseApplication iotApp = (PluginBaseApplication) appImpl;
                // The vendor check comes before any listener or reflective call is built, so
                // onCreate is never entered without vendor data.
                if (vi == null) {
                    CallbackAdapter.handleCallbackError("vendor info parse error", cb);
                    return;
                }
                // The plugin only sees its own VendorInfo type, so the SDK object is copied field
                // by field before it crosses over.
                VendorInfo vendorInfo = adaptVendorInfo(vi);
                // The plugin reports the outcome of its own startup through this listener. cb
                // therefore hears success only when the plugin calls onSuccess, not when the
                // reflective call below returns.
                IBootstrapListener bootStrapListener = new IBootstrapListener() {

                    @Override
                    public void onSuccess() {
                        CallbackAdapter.handleCallbackSuccess("load plugin success", cb);
                    }

                    @Override
                    public void onError(String reason) {
                        CallbackAdapter.handleCallbackError(reason, cb);
                    }
                };
                // The plugin receives the process-wide application context rather than whatever
                // narrower context the caller passed in. A null context throws
                // NullPointerException here, and nothing in this method catches it.
                Context appcontext = context.getApplicationContext();
                printLog(String.format("# invoke impl onCreate, vendorInfo = %s, bootStrapListener = %s, context = %s", vendorInfo, bootStrapListener, appcontext));
                //2. 反射调用vendor的入口onCreate函数
                Class<?>[] paras = new Class[]{VendorInfo.class, IBootstrapListener.class, Context.class};
                Object[] objects = {vendorInfo, bootStrapListener, appcontext};
                try {
                    // The lookup is on PluginBaseApplication.class rather than the runtime
                    // subclass, so onCreate is found even if only the base class declares it. If
                    // that method is not private, invoke still dispatches to a subclass override
                    // by normal virtual dispatch.
                    Method invokeMethod = PluginBaseApplication.class.getDeclaredMethod("onCreate", paras);
                    // setAccessible lets the call go through even when onCreate is not public.
                    invokeMethod.setAccessible(true);
                    invokeMethod.invoke(iotApp, objects);
                } catch (NoSuchMethodException e) {
                    // This case and the IllegalAccessException case are only printed, so cb hears
                    // nothing about them.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // An exception thrown inside onCreate arrives wrapped in
                    // InvocationTargetException and is reported to cb as a load error.
                    e.printStackTrace();
                    CallbackAdapter.handleCallbackError(String.valueOf(e.getTargetException()), cb);
                }
            } else {
                // Any other object type only logs, and cb is left without a result.
                printLog("instance is not PluginBaseApplication");
            }
        }
    }

    /**
     * 搜索设备
     */
    @ReflectChecker(className = IDeviceHandler.class, methodName = "scanDevice", paras = {long.class, IOperationCallback.class})
    public void scanDevices(Object appImpl, SdkVendorInfo vendorJson, final Handler.Callback cb, long timeout) {
        // appImpl must be a non-null PluginBaseApplication. Otherwise the cast or getIotHandlers
        // throws, and nothing in this method catches it. The same precondition holds for every
        // device method below.
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        // The entry fetched with 1 holds the device handler, and the entry fetched with 2 holds
        // the video handler used by setView and videoCall.
        Object handlerObj = app.getIotHandlers().get(1);
        // Anything other than an IDeviceHandler in that entry is treated as absent, which leads
        // only to the log line in the else branch.
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("scanDevices invoke, found IDeviceHandler from " + vendorJson.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            Class<?>[] paras = new Class[]{long.class, IOperationCallback.class};
            // The primitive timeout is boxed to Long in the array. Method.invoke unboxes it again
            // to match the long.class parameter. The plugin's result reaches cb through the
            // wrapping IOperationCallback.
            Object[] objects = new Object[]{timeout, handlerCallback2OperationCallback(cb)};
            try {
                // getDeclaredMethod on the runtime class finds only methods that class itself
                // declares. A scanDevice inherited from a superclass of the implementation raises
                // NoSuchMethodException, which is only printed.
                Method invokeMethod = handler.getClass().getDeclaredMethod("scanDevice", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Unlike createInstance, an exception thrown inside the handler's scanDevice is
                // only printed here and never reaches cb.
                e.printStackTrace();
            }
        } else {
            printLog("scanDevices invoke, can not find IDeviceHandler from " + vendorJson.getVendorID());
        }
    }


    @ReflectChecker(className = IDeviceHandler.class, methodName = "getVersion", paras = {IOperationCallback.class})
    public void getSDKVersion(Object appImpl, SdkVendorInfo sdkVendorInfo, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("getSDKLevel invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            // instanceof at the check above succeeds only when the plugin's IDeviceHandler and
            // this class's IDeviceHandler are the same Class object. Logging both class loaders
            // shows whether they come from the same one.
            printLog("cls:deviceHandler = " + handler.getClass().getClassLoader() + "\ncls:IDeviceHandler =" + IDeviceHandler.class.getClassLoader());
            Class<?>[] paras = new Class[]{IOperationCallback.class};
            Object[] objects = new Object[]{handlerCallback2OperationCallback(cb)};
            try {
                // The handler's method is named getVersion even though this wrapper is
                // getSDKVersion. dispatchAction routes the "getVersion" action here.
                Method invokeMethod = handler.getClass().getDeclaredMethod("getVersion", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("getSDKLevel invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "getDeviceInfoByQrCode", paras = {String.class, IOperationCallback.class})
    public void getDeviceInfoByQrCode(Object appImpl, SdkVendorInfo sdkVendorInfo, final Handler.Callback cb, String url) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("getDeviceInfoByQrCode invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            Class<?>[] paras = new Class[]{String.class,IOperationCallback.class};
            // The url is passed through unchanged. dispatchAction reads it from the "url" field of
            // the action's JSON data.
            Object[] objects = new Object[]{url,handlerCallback2OperationCallback(cb)};
            try {
                Method invokeMethod = handler.getClass().getDeclaredMethod("getDeviceInfoByQrCode", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("getDeviceInfoByQrCode invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "startConfigDevice", paras = {ConnectData.class, DeviceInfo.class, IOperationCallback.class})
    public void startConfigDevice(Object appImpl, SdkVendorInfo sdkVendorInfo, final Handler.Callback cb, SdkConnectData cd, SdkDeviceInfo di) {
        printLog("startConfigDevice");
        //1. 入参adapter成新的参数
        ConnectData connectData = new ConnectData();
        // All five copies share one catch-all. A null cd throws at the first getter, is caught and
        // printed, and leaves connectData empty, yet it is still passed to the handler below.
        try {
            connectData.setSecretType(cd.getSecretType());
            connectData.setWifiPassword(cd.getWifiPassword());
            connectData.setSsid(cd.getSsid());
            connectData.setDeviceSSID(cd.getDeviceSSID());
            // configType arrives as -1 when dispatchAction found no "configType" in the JSON.
            connectData.setConfigType(cd.getConfigType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Neither conversion is guarded. A null sdkVendorInfo or di throws NullPointerException
        // before any handler lookup.
        VendorInfo vendorInfo = adaptVendorInfo(sdkVendorInfo);
        DeviceInfo deviceInfo = adaptDeviceInfo(di, sdkVendorInfo);
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        // Only null is checked here, not the type. The cast below throws ClassCastException if
        // that entry holds anything other than an IDeviceHandler.
        if (handlerObj != null) {
            printLog("startConfigDevice invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID()
                    + "," + vendorInfo
                    + "," + deviceInfo
                    + "," + connectData
            );
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            //2. 反射调用函数
            Class<?>[] paras = new Class[]{ConnectData.class, DeviceInfo.class, IOperationCallback.class};
            // The array order must match paras exactly: connection data, device info, then the
            // wrapped callback.
            Object[] objects = new Object[]{connectData, deviceInfo, handlerCallback2OperationCallback(cb)};
            try {
                Method invokeMethod = handler.getClass().getDeclaredMethod("startConfigDevice", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("startConfigDevice invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "queryDeviceStatus", paras = {DeviceInfo.class, IOperationCallback.class})
    public void queryDeviceStatus(Object appImpl, SdkVendorInfo sdkVendorInfo, SdkDeviceInfo di, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("queryDeviceStatus invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            // adaptDeviceInfo already attaches a VendorInfo. The next line replaces it with
            // another fresh copy built from the same four vendor fields.
            DeviceInfo deviceInfo = adaptDeviceInfo(di, sdkVendorInfo);
            deviceInfo.setVendorInfo(adaptVendorInfo(sdkVendorInfo));
            printLog(" queryDeviceStatus =>  " + deviceInfo);

            Class<?>[] paras = new Class[]{DeviceInfo.class, IOperationCallback.class};
            Object[] objects = new Object[]{deviceInfo, handlerCallback2OperationCallback(cb)};
            try {
                Method invokeMethod = handler.getClass().getDeclaredMethod("queryDeviceStatus", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("queryDeviceStatus invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "updateDeviceStatus", paras = {DeviceInfo.class, ControllData.class, IOperationCallback.class})
    public void updateDeviceStatus(Object appImpl, SdkVendorInfo sdkVendorInfo, String data, final Handler.Callback cb) throws JSONException {
        // data must be a JSON object with a "deviceInfo" object and a "controlData" value, for
        // example
        // {"deviceInfo":{"type":"t","deviceUuid":"u","deviceName":"n"},"controlData":"..."}.
        // Missing keys throw JSONException to the caller, which dispatchAction turns into a "json
        // error:" callback.
        JSONObject jsonObject = new JSONObject(data);
        JSONObject di = jsonObject.getJSONObject("deviceInfo");
        // The device travels through two conversions: JSON to SdkDeviceInfo here, then
        // SdkDeviceInfo to DeviceInfo further down. Missing device fields become empty strings
        // rather than errors.
        SdkDeviceInfo sdkDeviceInfo = buildDeviceInfo(di, sdkVendorInfo);

        // Parsing happens before the handler lookup, so malformed input fails even when no device
        // handler is registered.
        String sControlData = jsonObject.getString("controlData");

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("updateDeviceStatus invoke, found IDeviceHandler from " + sdkVendorInfo);
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            DeviceInfo deviceInfo = adaptDeviceInfo(sdkDeviceInfo, sdkVendorInfo);
            // The control payload goes to the plugin as the raw string. ControllData's constructor
            // decides how to read it.
            ControllData controllData = new ControllData(sControlData);
            Class<?>[] paras = new Class[]{DeviceInfo.class, ControllData.class, IOperationCallback.class};
            Object[] objects = new Object[]{deviceInfo, controllData, handlerCallback2OperationCallback(cb)};
            try {
                Method invokeMethod = handler.getClass().getDeclaredMethod("updateDeviceStatus", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("updateDeviceStatus invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "encodeData", paras = {String.class, String.class, IOperationCallback.class})
    public void encodeData(Object appImpl, SdkVendorInfo sdkVendorInfo, String input, String sType, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("encodeData invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            Class<?>[] paras = new Class[]{String.class, String.class, IOperationCallback.class};
            // input goes first and sType second, matching the String, String order used in the
            // lookup. dispatchAction supplies dataSrc and encodeType in that order.
            Object[] objects = new Object[]{input, sType, handlerCallback2OperationCallback(cb)};
            try {
                Method invokeMethod = handler.getClass().getDeclaredMethod("encodeData", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("encodeData invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "decodeData", paras = {String.class, String.class, IOperationCallback.class})
    public void decodeData(Object appImpl, SdkVendorInfo sdkVendorInfo, String input, String sType, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("decodeData invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            Class<?>[] paras = new Class[]{String.class, String.class, IOperationCallback.class};
            // The argument order mirrors encodeData. dispatchAction passes dataSrc as input and
            // decodeType as sType.
            Object[] objects = new Object[]{input, sType, handlerCallback2OperationCallback(cb)};
            try {
                Method invokeMethod = handler.getClass().getDeclaredMethod("decodeData", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("decodeData invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "startScanDeviceWifi", paras = {String.class, IOperationCallback.class})
    public void startScanDeviceWifi(Object appImpl, SdkVendorInfo sdkVendorInfo, String input, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("startScanDeviceWifi invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            Class<?>[] paras = new Class[]{String.class, IOperationCallback.class};
            // input is the action's raw data string and is not parsed here. Any structure it has
            // is left to the plugin's handler.
            Object[] objects = new Object[]{input, handlerCallback2OperationCallback(cb)};
            try {
                Method invokeMethod = handler.getClass().getDeclaredMethod("startScanDeviceWifi", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("startScanDeviceWifi invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "stopScanDeviceWifi", paras = {String.class, IOperationCallback.class})
    public void stopScanDeviceWifi(Object appImpl, SdkVendorInfo sdkVendorInfo, String input, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("stopScanDeviceWifi invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            Class<?>[] paras = new Class[]{String.class, IOperationCallback.class};
            // As with the start call, the raw data string goes straight to the handler, and only
            // the callback is wrapped.
            Object[] objects = new Object[]{input, handlerCallback2OperationCallback(cb)};
            try {
                Method invokeMethod = handler.getClass().getDeclaredMethod("stopScanDeviceWifi", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("stopScanDeviceWifi invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "stopConfigureDevice", paras = {IOperationCallback.class})
    public void stopConfigureDevice(Object appImpl, SdkVendorInfo sdkVendorInfo, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("stopConfigureDevice invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            Class<?>[] paras = new Class[]{IOperationCallback.class};
            Object[] objects = new Object[]{handlerCallback2OperationCallback(cb)};
            try {
                // The handler method is stopConfigureDevice, while the action routed here by
                // dispatchAction is named "stopConfigDevice".
                Method invokeMethod = handler.getClass().getDeclaredMethod("stopConfigureDevice", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("stopConfigureDevice invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = IDeviceHandler.class, methodName = "setAccount", paras = {Map.class, IOperationCallback.class})
    public void setAccount(Object appImpl, SdkVendorInfo sdkVendorInfo, Map<String,String> data, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object handlerObj = app.getIotHandlers().get(1);
        if (handlerObj != null && handlerObj instanceof IDeviceHandler) {
            printLog("setAccount invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler handler = (IDeviceHandler) handlerObj;
            // The lookup uses Map.class, so the plugin method must declare its parameter as Map
            // exactly. The HashMap built by dispatchAction is accepted at invoke time because it
            // is a Map.
            Class<?>[] paras = new Class[]{Map.class, IOperationCallback.class};
            Object[] objects = new Object[]{data, handlerCallback2OperationCallback(cb)};
            try {
                Method invokeMethod = handler.getClass().getDeclaredMethod("setAccount", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(handler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("setAccount invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    @ReflectChecker(className = PluginBaseApplication.class, methodName = "notifyEvent", paras = {Map.class, IOperationCallback.class})
    public void notifyEvent(Object appImpl, SdkVendorInfo sdkVendorInfo, ArrayList<DeviceInfo> deviceInfoList,int event, final Handler.Callback cb) {
        // The empty list exists only so type.getClass() yields ArrayList.class. The plugin's
        // onEventNotify must therefore declare an ArrayList parameter, not List or Collection.
        ArrayList<DeviceInfo> type = new ArrayList<DeviceInfo>();
        try {
            // The event goes to the application object itself, not to a handler, with the device
            // list and the event code as an int. Lookup or invocation failures are only printed.
            ReflectUtils.invokeObjectMethod(appImpl,"onEventNotify",new Class[]{type.getClass(),int.class},new Object[]{deviceInfoList,event});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void customInvoke(Object appImpl, String vendorJSon, final String action, String data, final Handler.Callback cb) {
        // The cast runs before the action check. A non-PluginBaseApplication appImpl therefore
        // throws even when action is null.
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        if (action == null) {
            // Errors from customInvoke all use code -1, with a human-readable message as the error
            // data.
            CallbackAdapter.callError(-1, "action null error", cb);
        } else {
            SdkVendorInfo vi = null;
            try {
                // A bad vendor JSON leaves vi null without stopping the no-dot path. The
                // dispatched operation then receives a null vendor info.
                vi = SdkVendorInfo.fromJson(vendorJSon);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the payload length is logged, or "0" for null, so large or sensitive payloads
            // stay out of logcat.
            printLog("action = " + action + ", input data = " + (data == null ? "0" : data.length()) + ", vendorInfo = " + vi);
            // Routing depends only on whether action contains a dot. "getVersion" goes to
            // dispatchAction, while "h.f" goes to the custom-handler branch.
            if (!action.contains(".")) {
                printLog("handle without .");
                dispatchAction(appImpl, action, vi, data, cb);
            } else {
                // "handlerName.functionName" goes to a custom handler method marked with @ExtendMethod
                printLog("handle with 2.");
                if (vi == null) {
                    CallbackAdapter.callError(-1, "vendor info parse error", cb);
                    return;
                }
                // split drops trailing empty strings. "h.f" gives ["h","f"], which is accepted.
                // "a." gives ["a"] and "a.b.c" gives three parts, both rejected. ".b" gives
                // ["","b"], which passes with an empty handler name.
                String[] datas = action.split("\\.");
                if (datas == null || datas.length != 2) {
                    CallbackAdapter.callError(-1, "action split length != 2, action = " + action, cb);
                    return;
                }
                String handleName = datas[0];
                String functionName = datas[1];
                // Custom handlers are looked up by the part before the dot. A null result is
                // reported to cb with the vendor ID in the message.
                Object handlerObj = app.getCustomHandler(handleName);
                if (handlerObj != null) {
                    printLog(functionName + " invoke, found CustomHandler from " + vi.getVendorID());
                    String err = null;
                    try {
                        // The target must be declared in the handler's own class and take exactly
                        // (String, IOperationCallback). Anything else ends in
                        // NoSuchMethodException, which is reported to cb below.
                        Method getSettingItemView = handlerObj.getClass().getDeclaredMethod(functionName, String.class, IOperationCallback.class);
                        getSettingItemView.setAccessible(true);
                        // getAnnotation returns null unless ExtendMethod is present and retained
                        // at runtime. Only methods carrying it with methodType 2 may be reached by
                        // name from outside.
                        ExtendMethod extendMethod = getSettingItemView.getAnnotation(ExtendMethod.class);
                        if (extendMethod == null) {
                           CallbackAdapter.callError(-1, action + " have been marked with a annotation?", cb);
                           return;
                        } else {
                            if (extendMethod.methodType() != 2) {
                                CallbackAdapter.callError(-1, action + " is not a extend custom method", cb);
                                return;
                            }
                        }
                        // The early return after a successful invoke means the error block below
                        // runs only when one of the catches set err.
                        getSettingItemView.invoke(handlerObj, data, handlerCallback2OperationCallback(cb));
                        return;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        err = e.getMessage();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        err = e.getMessage();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        // The plugin's own exception is unwrapped so cb gets its class and message
                        // rather than the reflective wrapper.
                        err = String.valueOf(e.getTargetException());
                    }
                    // err stays null only when the caught exception carried no message. In that
                    // case cb receives nothing.
                    if (err != null) {
                        CallbackAdapter.callError(-1, err, cb);
                    }
                } else {
                    String errMsg = functionName + " invoke, can not find handle instance from " + vi.getVendorID();
                    printLog(errMsg);
                    CallbackAdapter.callError(-1, errMsg, cb);
                }
            }
        }
    }

    public void setView(Object appImpl, String vendorJSon, final String inputJson, ViewGroup viewGroup, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        // The video handler comes from the entry fetched with 2. The handler is looked up before
        // the vendor info is parsed.
        Object handlerObj = app.getIotHandlers().get(2);
        SdkVendorInfo vi = null;
        try {
            vi = SdkVendorInfo.fromJson(vendorJSon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the vendor JSON fails to parse, nothing happens and cb is never called.
        if (vi != null) {
            if (handlerObj != null && handlerObj instanceof IVideoHandler) {
                printLog("setView invoke, found IVideoHandler from " + vi.getVendorID());
                final IVideoHandler handler = (IVideoHandler) handlerObj;
                // The call goes through the IVideoHandler interface directly rather than by
                // reflection, so a missing or private method cannot occur here.
                handler.setView(viewGroup, inputJson, handlerCallback2OperationCallback(cb));
            } else {
                printLog("setView invoke, can not find IVideoHandler from " + vi.getVendorID());
            }
        }
    }

    public void videoCall(Object appImpl, String vendorJSon, final String inputJson, ViewGroup viewGroup, final Handler.Callback cb) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        String action = null;
        String data = null;
        try {
            printLog("videoCall -> " + inputJson);
            // inputJson is expected as {"action":"...","data":"..."}. If "action" parses but
            // "data" is missing, action keeps its value and data stays null. If the JSON itself is
            // malformed, both stay null.
            JSONObject jsonObject = new JSONObject(inputJson);
            action = jsonObject.getString("action");
            data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkVendorInfo vi = null;
        try {
            vi = SdkVendorInfo.fromJson(vendorJSon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(vi != null) {
            Object handlerObj = app.getIotHandlers().get(2);
            if (handlerObj != null && handlerObj instanceof IVideoHandler) {
                printLog("videoCall invoke, found IVideoHandler from " + vi.getVendorID() + ", action = " + action + ", data = " + data);
                final IVideoHandler handler = (IVideoHandler) handlerObj;
                // This check must come before the switch: a switch on a null String throws
                // NullPointerException. It is reached only when the vendor info parsed and a video
                // handler exists.
                if (action == null) {
                    CallbackAdapter.callError(-1, "action null error", cb);
                    return;
                }
                // Only the three listed actions do anything. Any other string falls through
                // silently, and cb is never called.
                switch (action) {
                    case "iot.video.showView":
                        handler.showView(viewGroup, data, handlerCallback2OperationCallback(cb));
                        break;
                    case "iot.video.hideView":
                        handler.hideView(viewGroup, data, handlerCallback2OperationCallback(cb));
                        break;
                    case "iot.video.destroyView":
                        handler.destroyView(viewGroup, data, handlerCallback2OperationCallback(cb));
                        break;
                }
            } else {
                printLog("videoCall invoke, can not find IVideoHandler from " + vi.getVendorID());
            }
        }
    }

    /**
     * Adapts a host Handler.Callback into the plugin's IOperationCallback. Each of the three
     * plugin callbacks forwards its code and data unchanged to the matching CallbackAdapter
     * method, and every reflective device call above uses this wrapper.
     */
    public static IOperationCallback handlerCallback2OperationCallback(final Handler.Callback listener) {
        IOperationCallback operationCallback = new IOperationCallback() {
            @Override
            public void onSccuess(int successCode, String successData) {
                CallbackAdapter.callSuccess(successCode, successData, listener);
            }

            @Override
            public void onError(int errCode, String errorData) {
                CallbackAdapter.callError(errCode, errorData, listener);
            }

            @Override
            public void onTimeout(int errCode, String errorDat) {
                CallbackAdapter.callTimeout(errCode, errorDat, listener);
            }
        };
        return operationCallback;
    }

    /**
     * Adapts the other way: a plugin IOperationCallback becomes a Handler.Callback. Each Message
     * is decoded into a call on the listener.
     */
    public static Handler.Callback operationCallback2HandlerCallback(final IOperationCallback listener) {
        Handler.Callback hCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // what: 1 success, 2 error, 3 timeout
                switch (message.what) {
                    case 1:
                        if (listener != null) {
                            // arg1 carries the code, and obj must be a String or null. Any other
                            // obj type throws ClassCastException in the cast.
                            CallbackAdapter.IOperationCallbackSuccess(listener, message.arg1, (String) message.obj);
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            CallbackAdapter.IOperationCallbackError(listener, message.arg1, (String) message.obj);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            CallbackAdapter.IOperationCallbackTimeout(listener, message.arg1, (String) message.obj);
                        }
                        break;
                }
                // Returning true for every message, including unknown what values, tells the
                // Android Handler that the message is consumed. Its own handleMessage is then not
                // called.
                return true;
            }
        };
        return hCallback;
    }

    @ReflectChecker(className = PluginBaseApplication.class, methodName = "onLowMemory", paras = {})
    public void onLowMemory(Object appImpl) {
        if (appImpl == null) {
            // A null appImpl is logged at error level and nothing else happens.
            Log.e(TAG, "onLowMemory appImpl null");
        } else {
            PluginBaseApplication app = (PluginBaseApplication) appImpl;
            Class<?>[] paras = new Class[]{};
            Object[] objects = new Object[]{};
            try {
                // Unlike createInstance, the lookup is on the runtime class. The plugin's own
                // application subclass must therefore declare onLowMemory itself, or
                // NoSuchMethodException is printed.
                Method invokeMethod = app.getClass().getDeclaredMethod("onLowMemory", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(appImpl, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @ReflectChecker(className = PluginBaseApplication.class, methodName = "onDestroy", paras = {})
    public void onDestroy(Object appImpl) {
        if (appImpl == null) {
            Log.e(TAG, "onDestroy appImpl null");
        } else {
            PluginBaseApplication app = (PluginBaseApplication) appImpl;
            Class<?>[] paras = new Class[]{};
            Object[] objects = new Object[]{};
            try {
                // As in onLowMemory, onDestroy must be declared by the runtime class itself. A
                // method that only PluginBaseApplication declares is not found here.
                Method invokeMethod = app.getClass().getDeclaredMethod("onDestroy", paras);
                invokeMethod.setAccessible(true);
                invokeMethod.invoke(appImpl, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new VendorInfo from ID, token, data directory and name. vi must be non-null. Each
     * call returns a separate object, so every DeviceInfo built here holds its own VendorInfo.
     */
    public static VendorInfo adaptVendorInfo(SdkVendorInfo vi) {
        VendorInfo vendorInfo = new VendorInfo();
        vendorInfo.setVendorID(vi.getVendorID());
        vendorInfo.setToken(vi.getToken());
        vendorInfo.setDataDir(vi.getDataDir());
        vendorInfo.setVendorName(vi.getVendorName());
        return vendorInfo;
    }

    /**
     * Copies type, UUID and name, and attaches a VendorInfo built from sdkVendorInfo. The vendor
     * info held inside di itself is not read. configType is not copied.
     */
    public static DeviceInfo adaptDeviceInfo(SdkDeviceInfo di, SdkVendorInfo sdkVendorInfo) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setType(di.getType());
        deviceInfo.setDeivceUuid(di.getDeivceUuid());
        deviceInfo.setDeivceName(di.getDeivceName());
        deviceInfo.setVendorInfo(adaptVendorInfo(sdkVendorInfo));
        return deviceInfo;
    }

    private void dispatchVideoAction(Object appImpl, String action, String rpkPackageName, String data, final Handler.Callback cb) {
        printLog("dispatchVideoAction");
    }

    private void dispatchAction(Object appImpl, String action, SdkVendorInfo sdkVendorInfo, String data, final Handler.Callback cb) {
        // data is the action's JSON payload, and each case reads its own fields from it. All error
        // callbacks from this method use code -1 and a "json error:" prefix.
        switch (action) {
            case "getVersion":
                getSDKVersion(appImpl, sdkVendorInfo, cb);
                break;
            case "scanDevice":
                // 3000 is used when "timeout" is absent. Its value is read as a string and
                // converted with Long.valueOf, so {"timeout":"5000"} gives 5000.
                long timeout = 3000;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("timeout")) {
                        timeout = Long.valueOf(jsonObject.getString("timeout"));
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    // There is no break after a JSON error, so cb gets an error and the scan below
                    // still runs with the default 3000. A non-numeric timeout such as "abc" is
                    // caught by the generic catch, and the scan uses 3000.
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scanDevices(appImpl, sdkVendorInfo, cb, timeout);
                break;
            case "startConfigDevice":
                SdkConnectData sdkConnectData = new SdkConnectData();
                SdkDeviceInfo sdkDeviceInfo = new SdkDeviceInfo();
                // Missing connection or device fields fall back to "" and configType to -1. A
                // missing "connectData" or "deviceInfo" object is a JSONException, which reports
                // an error and skips the call through the break.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject jConnectData = jsonObject.getJSONObject("connectData");
                    sdkConnectData.setDeviceSSID(jConnectData.optString("deviceSsid", ""));
                    sdkConnectData.setSsid(jConnectData.optString("ssid", ""));
                    sdkConnectData.setWifiPassword(jConnectData.optString("wifiPassword", ""));
                    sdkConnectData.setSecretType(jConnectData.optString("secretType", ""));
                    sdkConnectData.setConfigType(jConnectData.optInt("configType", -1));
                    JSONObject jDI = jsonObject.getJSONObject("deviceInfo");
                    sdkDeviceInfo.setDeivceName(jDI.optString("deviceName", ""));
                    sdkDeviceInfo.setDeivceUuid(jDI.optString("deviceUuid", ""));
                    sdkDeviceInfo.setType(jDI.optString("type", ""));
                    sdkDeviceInfo.setSdkVendorInfo(sdkVendorInfo);
                } catch (JSONException je) {
                    je.printStackTrace();
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startConfigDevice(appImpl, sdkVendorInfo, cb, sdkConnectData, sdkDeviceInfo);
                break;
            case "stopConfigDevice":
                stopConfigureDevice(appImpl, sdkVendorInfo, cb);
                break;
            case "queryDeviceStatus":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The call sits inside the try, so a JSONException from parsing is reported to
                    // cb and the query is skipped.
                    sdkDeviceInfo = buildDeviceInfo(jsonObject.getJSONObject("deviceInfo"), sdkVendorInfo);
                    queryDeviceStatus(appImpl, sdkVendorInfo, sdkDeviceInfo, cb);
                } catch (JSONException je) {
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    je.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "updateDeviceStatus":
                try {
                    // updateDeviceStatus parses the payload itself and throws JSONException, which
                    // is caught here and turned into an error callback.
                    updateDeviceStatus(appImpl, sdkVendorInfo, data, cb);
                } catch (JSONException je) {
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    je.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "encodeData":
                try {
                    // Both "encodeType" and "dataSrc" are required. A missing one throws
                    // JSONException before encodeData is called.
                    JSONObject jsonObject = new JSONObject(data);
                    String encodeType = jsonObject.getString("encodeType");
                    String dataSrc = jsonObject.getString("dataSrc");
                    encodeData(appImpl, sdkVendorInfo, dataSrc, encodeType, cb);
                } catch (JSONException je) {
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    je.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            case "decodeData":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String decodeType = jsonObject.getString("decodeType");
                    String dataSrc = jsonObject.getString("dataSrc");
                    decodeData(appImpl, sdkVendorInfo, dataSrc, decodeType, cb);
                } catch (JSONException je) {
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    je.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "startScanDeviceWifi":
                try {
                    // The catch-all reports every exception with the "json error:" prefix, even
                    // though no JSON is parsed in this case.
                    startScanDeviceWifi(appImpl, sdkVendorInfo, data, cb);
                } catch (Exception je) {
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    je.printStackTrace();
                }
                break;
            case "stopScanDeviceWifi":
                try {
                    stopScanDeviceWifi(appImpl, sdkVendorInfo, data, cb);
                } catch (Exception je) {
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    je.printStackTrace();
                }
                break;
            case "sendAccount":
                try {
                    // Every top-level key becomes a map entry with its value read through
                    // optString. {"a":"1","b":"2"} gives a→1 and b→2, and the "sendAccount" action
                    // reaches setAccount.
                    JSONObject jsonObject = new JSONObject(data);
                    Map<String,String> datas = new HashMap<String, String>();
                    Iterator<String> itor = jsonObject.keys();
                    while (itor.hasNext()) {
                        String key = itor.next();
                        datas.put(key,jsonObject.optString(key, ""));
                    }
                    setAccount(appImpl, sdkVendorInfo, datas, cb);
                } catch (Exception je) {
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    je.printStackTrace();
                }
                break;
            case "getDeviceInfoByQrCode":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "url" throws before the handler lookup, so cb gets an error and
                    // the handler is never called.
                    getDeviceInfoByQrCode(appImpl, sdkVendorInfo, cb,jsonObject.getString("url"));
                } catch (Exception je) {
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    je.printStackTrace();
                }
                break;
            case "notifyEvent":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Needs a "list" array and an int "eventType". Each item must carry type,
                    // deviceName, deviceUuid and configType. One bad item fails the whole call,
                    // and no partial list is delivered.
                    JSONArray array = jsonObject.getJSONArray("list");
                    int event = jsonObject.getInt("eventType");
                    ArrayList<DeviceInfo> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        DeviceInfo deviceInfo = new DeviceInfo();
                        list.add(deviceInfo);
                        // Each device gets its own VendorInfo copy built from the same
                        // sdkVendorInfo.
                        VendorInfo vendorInfo = adaptVendorInfo(sdkVendorInfo);
                        deviceInfo.setVendorInfo(vendorInfo);
                        deviceInfo.setType(item.getString("type"));
                        deviceInfo.setDeivceName(item.getString("deviceName"));
                        deviceInfo.setDeivceUuid(item.getString("deviceUuid"));
                        deviceInfo.setConfigType(item.getInt("configType"));
                    }
                    notifyEvent(appImpl, sdkVendorInfo, list, event, cb);
                } catch (Exception je) {
                    CallbackAdapter.callError(-1, "json error:" + je.getMessage(), cb);
                    je.printStackTrace();
                }
                break;
            default:
                // Unknown actions are only logged, and cb never receives a result for them.
                printLog("can not find any default functions");
                break;
        }
    }

    /**
     * Registers three services on the Server singleton under fixed names, each built around the
     * same iotPluginServer object. addService's boolean result is only logged, and registration
     * continues whatever it returns.
     */
    public void initIotServices(Object iotPluginServer) {
        Server server = Server.get();
        boolean res;
        res = server.addService("iot_activity_service", new IotActivityImpl(iotPluginServer));
        printLog("add iot_activity_service " + res);
        res = server.addService("iot_debug_service", new IotDebugImpl(iotPluginServer));
        printLog("add iot_debug_service " + res);
        res = server.addService("iot_account_service", new SDKIoTAccountImpl(iotPluginServer));
        printLog("add iot_account_service " + res);
    }

    /**
     * Missing keys fall back to empty strings, so {} yields a device with "" for type, UUID and
     * name rather than an error. A null di throws NullPointerException.
     */
    private static SdkDeviceInfo buildDeviceInfo(JSONObject di, SdkVendorInfo sdkVendorInfo) throws JSONException {
        SdkDeviceInfo sdkDeviceInfo = new SdkDeviceInfo();
        sdkDeviceInfo.setType(di.optString("type", ""));
        sdkDeviceInfo.setDeivceUuid(di.optString("deviceUuid", ""));
        sdkDeviceInfo.setDeivceName(di.optString("deviceName", ""));
        sdkDeviceInfo.setSdkVendorInfo(sdkVendorInfo);
        return sdkDeviceInfo;
    }

}
