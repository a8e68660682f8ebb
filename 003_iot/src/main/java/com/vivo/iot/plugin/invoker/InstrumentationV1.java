/*
 * Bridges a host SDK to a plugin whose entry object is a PluginBaseApplication. Host-side JSON
 * strings and Sdk* entities are converted into plugin entities (VendorInfo, DeviceInfo,
 * ConnectData, ControllData) and passed, mostly through reflection, to the plugin application or
 * to the handlers it exposes through getIotHandlers and getCustomHandler. customInvoke is the
 * string entry point: a plain action name goes through dispatchAction, which parses the JSON
 * payload and calls one of the typed forwarding methods, while a dotted action is routed to an
 * annotated method on a custom handler. Each forwarding call wraps the host's Handler.Callback in
 * an IOperationCallback, so plugin results flow back through CallbackAdapter;
 * operationCallback2HandlerCallback converts in the other direction. createInstance calls the
 * plugin's onCreate and records the first vendor ID in static state that every instance shares.
 */
package com.vivo.iot.plugin.invoker;

import android.content.Context;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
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
 * Holds no instance fields, so any instance can serve any plugin application passed in as appImpl.
 * The only shared state is the static vendor ID and the debug flag.
 */
public class InstrumentationV1 {
    private static final String TAG = "InstrumentationV1";
    /**
     * Null until the first createInstance call whose vendor JSON parses and whose instance is a
     * PluginBaseApplication. After that the isEmpty guard keeps it unchanged, so later vendors
     * never overwrite it.
     */
    private static String sVendorID;
    /**
     * Gates both printLog overloads: when false they write nothing. Log.e calls and
     * printStackTrace calls elsewhere in the class bypass this flag.
     */
    private static boolean debug = true;

    /**
     * Writes at debug level under the class tag, and only while debug is true.
     */
    public static void printLog(String log) {
        if(debug){
            Log.d(TAG, log);
        }
    }

    /**
     * Same as the one-argument form, but logs under a tag the caller supplies.
     */
    public static void printLog(String tag,String log) {
        if(debug){
            Log.d(tag, log);
        }
    }

    /**
     * Nothing to set up, because all state is static.
     */
    public InstrumentationV1() {

    }

    /**
     * Returns null until createInstance has recorded an ID. The value stays the first vendor's ID
     * for the life of the process.
     */
    public static String getVendorID(){
        return sVendorID;
    }

    /**
     * Boots the plugin. It parses vendorJson, builds a VendorInfo, and reflectively calls
     * PluginBaseApplication.onCreate(VendorInfo, IBootstrapListener, Context), the signature the
     * ReflectChecker annotation names. The plugin's bootstrap onSuccess and onError are relayed to
     * listener. Parse and reflection failures also become error callbacks. A null instance, or one
     * that is not a PluginBaseApplication, is only logged, and listener gets no callback.
     */
    @ReflectChecker(className = PluginBaseApplication.class,
            methodName = "onCreate", paras = {VendorInfo.class, IBootstrapListener.class, Context.class})
    public void createInstance(Context context,Object instance, final Callback listener, String vendorJson){
        if(instance == null){
            printLog("instance == null"); return;
        }
        printLog("start createInstance");
        SdkVendorInfo vi = null;
        // A parse failure is swallowed here and leaves vi null. The null check inside the
        // PluginBaseApplication branch then turns it into a "vendor info parse error" callback.
        try {
             vi = SdkVendorInfo.fromJson(vendorJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        printLog("start createInstance >>> " + vi);

        if (instance instanceof PluginBaseApplication){
            PluginBaseApplication application = (PluginBaseApplication)instance;
            if (vi == null) {
                CallbackAdapter.handleCallbackError("vendor info parse error", listener);
                return;
            }
            final VendorInfo vendorInfo = adaptVendorInfo(vi);
            // Only the first vendor ID is kept. A second plugin booted later still sees the first
            // one through getVendorID.
            if (TextUtils.isEmpty(sVendorID)) {
                sVendorID = vendorInfo.getVendorID();
            }

            // Relays bootstrap results to the host Callback. Success is reported with a fixed
            // message; the plugin's error message is passed on as is.
            IBootstrapListener bootstrapListener = new IBootstrapListener() {

                @Override
                public void onSuccess() {
                    CallbackAdapter.handleCallbackSuccess("load plugin success", listener);
                }

                @Override
                public void onError(String errMsg) {
                    CallbackAdapter.handleCallbackError(errMsg,listener);
                }
            };

            // The plugin receives the application-wide context, whatever kind of context the
            // caller passed in.
            final Context appContext = context.getApplicationContext();

            printLog(String.format("# invoke impl onCreate, vendorInfo = %s, bootStrapListener = %s, context = %s", vendorInfo, bootstrapListener, appContext));

            Class<?>[] paras = {VendorInfo.class, IBootstrapListener.class, Context.class};
            Object[] objects = {vendorInfo, bootstrapListener, appContext};
            try {
                // getDeclaredMethod on PluginBaseApplication.class finds onCreate even if it is
                // not public, which is why setAccessible is needed. Method.invoke still dispatches
                // virtually, so an override in the plugin's subclass is the one that runs.
                Method method = PluginBaseApplication.class.getDeclaredMethod("onCreate", paras);
                method.setAccessible(true);
                method.invoke(application, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                CallbackAdapter.handleCallbackError(String.valueOf(e), listener);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                CallbackAdapter.handleCallbackError(String.valueOf(e), listener);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                CallbackAdapter.handleCallbackError(String.valueOf(e.getTargetException()), listener);
            }
        }else {
            printLog("instance is not PluginBaseApplication");
        }
    }

    /**
     * Starts a device scan on entry 1 of the plugin's handlers. The handler's class must declare
     * scanDevice(long, IOperationCallback). Results reach listener only through the wrapped
     * callback; reflection failures are printed, and listener is not told about them.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "scanDevice", paras = {long.class,IOperationCallback.class})
    public void scanDevices(Object appImpl,SdkVendorInfo sdkVendorInfo, final Callback listener,long timeout) {
        // appImpl must be a PluginBaseApplication. Otherwise this cast throws ClassCastException,
        // which this method does not catch; when called from dispatchAction, that catch block
        // reports it.
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        // A missing entry, or one that is not an IDeviceHandler, is only logged, and listener gets
        // no callback.
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("scanDevices invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            Class<?>[] paras = {long.class,IOperationCallback.class};
            // timeout is boxed into the Object array, and Method.invoke unboxes it back into the
            // primitive long parameter.
            Object[] objects = {timeout, handlerCallback2OperationCallback(listener)};
            try {
                // getDeclaredMethod searches only the handler's concrete class, not its
                // superclasses. A scanDevice that is merely inherited raises
                // NoSuchMethodException, which is only printed.
                Method method = deviceHandler.getClass().getDeclaredMethod("scanDevice", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            printLog("scanDevices invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    /**
     * Asks the device handler for its version through getVersion(IOperationCallback). It uses the
     * same entry-1 lookup and the same print-only handling of reflection failures as scanDevices.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "getVersion", paras = {IOperationCallback.class})
    public void getSDKVersion(Object appImpl,SdkVendorInfo sdkVendorInfo, final Callback listener) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("getSDKLevel invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            // Logging both class loaders shows whether the handler and this class load
            // IDeviceHandler from the same loader. If they differ, the instanceof test above does
            // not match and the else branch is taken.
            printLog("cls:deviceHandler = "+ deviceHandler.getClass().getClassLoader() + "\ncls:IDeviceHandler ="+IDeviceHandler.class.getClassLoader());

            Class<?>[] paras = {IOperationCallback.class};
            Object[] objects = {handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("getVersion", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * Passes url unchanged to the handler's getDeviceInfoByQrCode. Any device info comes back
     * later through the wrapped callback, not as a return value.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "getDeviceInfoByQrCode", paras = {String.class, IOperationCallback.class})
    public void getDeviceInfoByQrCode(Object appImpl,SdkVendorInfo sdkVendorInfo,
                                      final Callback listener, String url) {

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if(obj != null && obj instanceof IDeviceHandler) {
            printLog("getDeviceInfoByQrCode invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler)obj;
            Class<?>[] paras = {String.class, IOperationCallback.class};
            Object[] objects = {url, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("getDeviceInfoByQrCode", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * Copies the host connection data into a new ConnectData and converts the device and vendor
     * info. It then reflectively calls startConfigDevice(ConnectData, DeviceInfo,
     * IOperationCallback) on entry 1 of the plugin's handlers.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "startConfigDevice", paras = {ConnectData.class,
            DeviceInfo.class,IOperationCallback.class})
    public void startConfigDevice(Object appImpl,SdkVendorInfo sdkVendorInfo, final Callback listener,
                                  SdkConnectData cd, SdkDeviceInfo di) {
        printLog("startConfigDevice");
        ConnectData connectData = new ConnectData();
        // Any exception while copying, for example when cd is null, is printed. connectData is
        // then left only partly filled, and the configuration call still goes ahead with whatever
        // fields were set.
        try {
            connectData.setSecretType(cd.getSecretType());
            connectData.setWifiPassword(cd.getWifiPassword());
            connectData.setSsid(cd.getSsid());
            connectData.setDeviceSSID(cd.getDeviceSSID());
            connectData.setConfigType(cd.getConfigType());
        }catch (Exception e){
            e.printStackTrace();
        }

        VendorInfo vendorInfo = adaptVendorInfo(sdkVendorInfo);
        // adaptDeviceInfo attaches its own VendorInfo, built from sdkVendorInfo, to the device
        // info.
        DeviceInfo deviceInfo = adaptDeviceInfo(di,sdkVendorInfo);

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if(obj!=null){
            printLog("startConfigDevice invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID() + "," + vendorInfo);
            IDeviceHandler deviceHandler = (IDeviceHandler)obj;
            Class<?>[] paras = {ConnectData.class, DeviceInfo.class, IOperationCallback.class};
            Object[] objects = {connectData, deviceInfo, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("startConfigDevice", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else {
            printLog("startConfigDevice invoke, can not find IDeviceHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    /**
     * Converts di, together with the vendor info, into a plugin DeviceInfo and asks the handler's
     * queryDeviceStatus for the device's state. The answer comes back through the wrapped
     * callback.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "queryDeviceStatus", paras = {DeviceInfo.class, IOperationCallback.class})
    public void queryDeviceStatus(Object appImpl,SdkVendorInfo sdkVendorInfo,
                                  SdkDeviceInfo di, final Callback listener) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if(obj != null && obj instanceof IDeviceHandler) {
            printLog("queryDeviceStatus invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler)obj;
            DeviceInfo deviceInfo = adaptDeviceInfo(di,sdkVendorInfo);
            deviceInfo.setVendorInfo(adaptVendorInfo(sdkVendorInfo));
            printLog(" queryDeviceStatus =>  " + deviceInfo);
            Class<?>[] paras = {DeviceInfo.class, IOperationCallback.class};
            Object[] objects = {deviceInfo, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("queryDeviceStatus", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * data must be a JSON object with a "deviceInfo" object and a "controlData" value read as a
     * string. For example, {"deviceInfo":{"deviceUuid":"u1","type":"light"},"controlData":"on"}
     * yields uuid "u1", type "light", an empty name, and ControllData("on"). JSONException
     * propagates to the caller; from dispatchAction it becomes a "json error:" callback.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "updateDeviceStatus", paras = {DeviceInfo.class, ControllData.class,
            IOperationCallback.class})
    public void updateDeviceStatus(Object appImpl,SdkVendorInfo sdkVendorInfo,
                                   String data, final Callback listener) throws JSONException {

        // Parsing runs before the handler lookup, so malformed data throws even when no device
        // handler is registered.
        JSONObject jsonObject = new JSONObject(data);
        JSONObject di = jsonObject.getJSONObject("deviceInfo");
        SdkDeviceInfo sdkDeviceInfo = buildDeviceInfo(di, sdkVendorInfo);
        String sControlData = jsonObject.getString("controlData");

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("updateDeviceStatus invoke, found IDeviceHandler from " + sdkVendorInfo);
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            DeviceInfo deviceInfo = adaptDeviceInfo(sdkDeviceInfo, sdkVendorInfo);
            // The control string goes to the ControllData constructor unchanged; no parsing of it
            // happens here.
            ControllData controllData = new ControllData(sControlData);
            Class<?>[] paras = {DeviceInfo.class, ControllData.class, IOperationCallback.class};
            Object[] objects = {deviceInfo, controllData, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("updateDeviceStatus", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * Forwards input and the encoding type name to the handler's encodeData(String, String,
     * IOperationCallback), in that order. dispatchAction passes dataSrc as input and encodeType as
     * sType.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "encodeData", paras = {String.class, String.class, IOperationCallback.class})
    public void encodeData(Object appImpl,SdkVendorInfo sdkVendorInfo, String input, String sType,
                           final Callback listener) {

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("encodeData invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            Class<?>[] paras = {String.class, String.class, IOperationCallback.class};
            Object[] objects = {input, sType, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("encodeData", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * Mirror of encodeData: input and the decode type name go to the handler's decodeData, and the
     * decoded result comes back only through the wrapped callback.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "decodeData", paras = {String.class, String.class, IOperationCallback.class})
    public void decodeData(Object appImpl,SdkVendorInfo sdkVendorInfo, String input, String sType,
                           final Callback listener) {

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("decodeData invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            Class<?>[] paras = {String.class, String.class, IOperationCallback.class};
            Object[] objects = {input, sType, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("decodeData", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * input is the raw action payload from dispatchAction and is forwarded without any parsing.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "startScanDeviceWifi", paras = {String.class, IOperationCallback.class})
    public void startScanDeviceWifi(Object appImpl,SdkVendorInfo sdkVendorInfo, String input,
                                    final Callback listener) {
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("startScanDeviceWifi invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            Class<?>[] paras = {String.class, IOperationCallback.class};
            Object[] objects = {input, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("startScanDeviceWifi", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * Like startScanDeviceWifi, passes the raw payload string straight through to the handler.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "stopScanDeviceWifi", paras = {String.class, IOperationCallback.class})
    public void stopScanDeviceWifi(Object appImpl,SdkVendorInfo sdkVendorInfo,
                                   String input, final Callback listener) {

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("stopScanDeviceWifi invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            Class<?>[] paras = {String.class, IOperationCallback.class};
            Object[] objects = {input, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("stopScanDeviceWifi", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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


    /**
     * Reached from the action name "stopConfigDevice". It calls the handler's stopConfigureDevice
     * with only the wrapped callback.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "stopConfigureDevice", paras = {IOperationCallback.class})
    public void stopConfigureDevice(Object appImpl,SdkVendorInfo sdkVendorInfo,
                                    final Callback listener) {

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("stopConfigureDevice invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;

            Class<?>[] paras = {IOperationCallback.class};
            Object[] objects = {handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("stopConfigureDevice", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * Generic command channel: the cmd and cmdData strings go unchanged to the handler's operation
     * method, which interprets them.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "operation", paras = {String.class, String.class, IOperationCallback.class})
    public void operation(Object appImpl,SdkVendorInfo sdkVendorInfo,
                          String cmd, String cmdData, final Callback listener) {

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("operation invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            Class<?>[] paras = {String.class, String.class, IOperationCallback.class};
            Object[] objects = {cmd, cmdData, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("operation", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * data is a flat String-to-String map, which dispatchAction builds from every top-level key of
     * the "sendAccount" payload. Because generics are erased, the lookup uses Map.class, so the
     * handler must declare setAccount with a Map parameter exactly, not a HashMap or other
     * subtype.
     */
    @ReflectChecker(className = IDeviceHandler.class,
            methodName = "setAccount", paras = {Map.class, IOperationCallback.class})
    public void setAccount(Object appImpl,SdkVendorInfo sdkVendorInfo,
                           Map<String, String> data, final Callback listener) {

        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(1);
        if (obj != null && obj instanceof IDeviceHandler) {
            printLog("setAccount invoke, found IDeviceHandler from " + sdkVendorInfo.getVendorID());
            IDeviceHandler deviceHandler = (IDeviceHandler) obj;
            Class<?>[] paras = {Map.class, IOperationCallback.class};
            Object[] objects = {data, handlerCallback2OperationCallback(listener)};
            try {
                Method method = deviceHandler.getClass().getDeclaredMethod("setAccount", paras);
                method.setAccessible(true);
                method.invoke(deviceHandler, objects);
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

    /**
     * Delivers an event code and a device list to the plugin application's
     * onEventNotify(ArrayList, int) through ReflectUtils. listener is not passed on or called
     * here, and reflection failures are only printed.
     */
    @ReflectChecker(className = PluginBaseApplication.class,
            methodName = "notifyEvent", paras = {Map.class, IOperationCallback.class})
    public void notifyEvent(Object appImpl, SdkVendorInfo sdkVendorInfo,
                            ArrayList<DeviceInfo> deviceInfoList, int event, final Callback listener) {
        // This empty list exists only so that type.getClass() yields ArrayList.class as the
        // parameter type. The plugin method must therefore declare ArrayList, not List, for the
        // lookup to match.
        ArrayList<DeviceInfo> type = new ArrayList<>();
        try {
            ReflectUtils.invokeObjectMethod(appImpl,
                    "onEventNotify",
                    new Class[]{type.getClass(), int.class},
                    new Object[]{deviceInfoList, event});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param action either a plain action name handled by the device handler, or
     *               "handlerName.functionName", which calls that function of the named custom handler
     *               when it is annotated as an extend custom method
     */
    public void customInvoke(Object appImpl,String vendorJson, String action, String data, final Callback listener) {
        // The cast happens before action is checked, so a wrong appImpl type throws even when
        // action is null.
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        // A null action is reported with code -1 before vendorJson is even parsed.
        if(action == null){
            CallbackAdapter.callError(-1,"action null error",listener);
        }else{
            // A parse failure leaves vi null. Only the dotted branch rejects a null vi up front;
            // the plain branch passes it on to dispatchAction as is.
            SdkVendorInfo vi = null;
            try {
                vi = SdkVendorInfo.fromJson(vendorJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            printLog("action = " + action + ", input data len = " + (data == null ? "0" :  data.length()) + ", vendorInfo = " + vi);
            // No dot means a built-in action name handled by dispatchAction. For example,
            // "getVersion" goes there, while "cam.snap" takes the custom-handler branch below.
            if(action.indexOf(".") == -1){
                printLog("handle without .");
                dispatchAction(appImpl, action, vi, data, listener);
            }else{
                printLog("handle with 2.");
                if (vi == null) {
                    CallbackAdapter.callError(-1, "vendor info parse error", listener);
                    return;
                }
                // split takes a regex, so the dot is escaped. "a.b.c" gives three parts and is
                // rejected. "a." gives one part, because trailing empty strings are dropped, and
                // is rejected too. ".b" gives two parts, with an empty handler name.
                String[] datas = action.split("\\.");
                if(datas == null || datas.length != 2){
                    CallbackAdapter.callError(-1,"action split length != 2, action = " + action,listener);
                    return;
                }
                String handleName = datas[0];
                String functionName = datas[1];

                // The part before the dot selects the custom handler; a null result is reported to
                // listener with code -1.
                Object obj = app.getCustomHandler(handleName);
                if (obj != null){
                    printLog(functionName + " invoke, found CustomHandler from " + vi.getVendorID());
                    String errMsg = null;

                    try {
                        // The target must be declared on the handler's own class with exactly
                        // (String, IOperationCallback) parameters. Otherwise the
                        // NoSuchMethodException branch sends its message to listener.
                        Method method = obj.getClass().getDeclaredMethod(functionName,String.class, IOperationCallback.class);
                        method.setAccessible(true);

                        // Only methods that carry ExtendMethod with methodType 2 can be invoked by
                        // name this way. Any other declared method, even one with a matching
                        // signature, is refused with an error callback.
                        ExtendMethod extendMethod = method.getAnnotation(ExtendMethod.class);
                        if(extendMethod == null){
                            CallbackAdapter.callError(-1,action + " have been marked with a annotation?",listener);
                        }else if(extendMethod.methodType() != 2){
                            CallbackAdapter.callError(-1,action + " is not a extend custom method",listener);
                        }else{
                            Object[] paras = new Object[]{data, handlerCallback2OperationCallback(listener)};
                            method.invoke(obj, paras);
                            // Returning here skips the errMsg report below. From now on, the
                            // outcome reaches listener only through the wrapped callback.
                            return;
                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        errMsg = e.getMessage();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        errMsg = e.getMessage();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        errMsg = String.valueOf(e.getTargetException());
                    }

                    // errMsg is still null when one of the annotation checks failed, because those
                    // branches already sent their own error. This avoids a second callback.
                    if(errMsg != null){
                        CallbackAdapter.callError(-1,errMsg, listener);
                    }
                }else{
                    final String errMsg = functionName + " invoke, can not find handle instance from " + vi.getVendorID();
                    printLog(errMsg);
                    CallbackAdapter.callError(-1,errMsg, listener);
                }
            }
        }
    }

    /**
     * Uses entry 2 of the plugin's handlers, which must be an IVideoHandler, and calls setView
     * directly without reflection, passing inputJson unparsed. A vendorJson parse failure returns
     * silently, with no callback.
     */
    public void setView(Object appImpl,String vendorJson, String inputJson, ViewGroup viewGroup, final Callback listener){
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        Object obj = app.getIotHandlers().get(2);
        SdkVendorInfo sdkVendorInfo = null;
        try {
            sdkVendorInfo = SdkVendorInfo.fromJson(vendorJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(sdkVendorInfo == null){
            return;
        }
        if (obj != null && obj instanceof IVideoHandler) {
            printLog("setView invoke, found IVideoHandler from " + sdkVendorInfo.getVendorID());
            IVideoHandler handler = (IVideoHandler)obj;
            handler.setView(viewGroup,inputJson, handlerCallback2OperationCallback(listener));
        } else {
            printLog("setView invoke, can not find IVideoHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    /**
     * inputJson should hold "action" and "data" strings, for example
     * {"action":"iot.video.showView","data":"{}"}. The action selects showView, hideView or
     * destroyView on the entry-2 video handler. If "data" is missing, getString throws after
     * action has been set, so the call proceeds with data null.
     */
    public void videoCall(Object appImpl, String vendorJson, String inputJson, ViewGroup viewGroup,
                          final Callback listener){
        PluginBaseApplication app = (PluginBaseApplication) appImpl;
        String action = null;
        String data = null;
        try {
            printLog("videoCall -> " + inputJson);
            JSONObject jsonObject = new JSONObject(inputJson);
            action = jsonObject.getString("action");
            data = jsonObject.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only a missing "action" is reported to listener. A later vendor parse failure, a missing
        // video handler, or an unknown action just returns or logs.
        if (action == null) {
            CallbackAdapter.callError(-1, "action null error", listener);
            return;
        }

        SdkVendorInfo sdkVendorInfo = null;
        try {
            sdkVendorInfo = SdkVendorInfo.fromJson(vendorJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(sdkVendorInfo == null){
            return;
        }
        Object obj = app.getIotHandlers().get(2);
        if (obj != null && obj instanceof IVideoHandler) {
            printLog("videoCall invoke, found IVideoHandler from " + sdkVendorInfo.getVendorID() + ", action = " + action + ", data = " + data);
            IVideoHandler handler = (IVideoHandler)obj;

            // A String switch matched on exact names. Any other action falls to default, and
            // listener gets no callback.
            switch (action) {
                case "iot.video.showView":
                    handler.showView(viewGroup,data,handlerCallback2OperationCallback(listener));
                    break;
                case "iot.video.hideView":
                    handler.hideView(viewGroup,data,handlerCallback2OperationCallback(listener));
                    break;
                case "iot.video.destroyView":
                    handler.destroyView(viewGroup,data,handlerCallback2OperationCallback(listener));
                    break;
                default:
                    break;
            }
        } else {
            printLog("videoCall invoke, can not find IVideoHandler from " + sdkVendorInfo.getVendorID());
        }
    }

    /**
     * Wraps a host Handler.Callback as the plugin-side IOperationCallback. Each success, error or
     * timeout is relayed with its code and payload through the matching CallbackAdapter call. A
     * new wrapper is created for every forwarded call, so each plugin operation reports to the
     * listener passed with it.
     */
    public static IOperationCallback handlerCallback2OperationCallback(final Callback listener){
        IOperationCallback callback = new IOperationCallback() {

            @Override
            public void onSccuess(int successCode, String successData) {
                CallbackAdapter.callSuccess(successCode, successData,listener);
            }

            @Override
            public void onError(int errCode, String errorData) {
                CallbackAdapter.callError(errCode, errorData,listener);
            }

            @Override
            public void onTimeout(int errCode, String errorDat) {
                CallbackAdapter.callTimeout(errCode, errorDat, listener);
            }
        };

        return callback;
    }

    /**
     * Reverse adapter. message.what values 1, 2 and 3 select success, error and timeout on
     * listener, with arg1 as the code and obj as the payload; other what values are ignored. It
     * returns true in every case, so the message always counts as handled.
     */
    public static Handler.Callback operationCallback2HandlerCallback(final IOperationCallback listener){
        Handler.Callback callback = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        if (listener != null) {
                            // obj is cast to String, so a message whose obj holds another type
                            // throws ClassCastException here.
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
                return true;
            }
        };
        return callback;
    }

	/**
	 * Forwards onLowMemory to the plugin application reflectively. Because the lookup uses
	 * getDeclaredMethod on the runtime class, the plugin's own subclass must declare
	 * onLowMemory(). An inherited one is not found, and the failure is only printed.
	 */
	@ReflectChecker(className = PluginBaseApplication.class,
            methodName = "onLowMemory", paras = {})
    public void onLowMemory(Object appImpl) {
        if(appImpl == null){
            Log.e(TAG, "onLowMemory appImpl null");
        }else{
            PluginBaseApplication app = (PluginBaseApplication) appImpl;
            Class<?>[] paras = new Class[]{};
            Object[] objects = new Object[]{};
            try {
                Method method = app.getClass().getDeclaredMethod("onLowMemory", paras);
                method.setAccessible(true);
                method.invoke(appImpl, objects);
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
     * Same pattern as onLowMemory, but for onDestroy(). A null appImpl is logged at error level,
     * whatever the debug flag is set to.
     */
    @ReflectChecker(className = PluginBaseApplication.class,
            methodName = "onDestroy", paras = {})
    public void onDestroy(Object appImpl) {
        if(appImpl == null){
            Log.e(TAG, "onDestroy appImpl null");
        }else{
            PluginBaseApplication app = (PluginBaseApplication) appImpl;
            Class<?>[] paras = new Class[]{};
            Object[] objects = new Object[]{};
            try {
                Method method = app.getClass().getDeclaredMethod("onDestroy", paras);
                method.setAccessible(true);
                method.invoke(appImpl, objects);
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
     * Copies the ID, token, data directory and name into a new plugin VendorInfo. Only these four
     * fields are carried over, and a null vi throws NullPointerException.
     */
    public static VendorInfo adaptVendorInfo(SdkVendorInfo vi){
        VendorInfo vendorInfo = new VendorInfo();
        vendorInfo.setVendorID(vi.getVendorID());
        vendorInfo.setToken(vi.getToken());
        vendorInfo.setDataDir(vi.getDataDir());
        vendorInfo.setVendorName(vi.getVendorName());

        return vendorInfo;
    }

    /**
     * Builds a plugin DeviceInfo from di's type, uuid, name, category and series. It attaches a
     * freshly adapted VendorInfo taken from sdkVendorInfo, not from any vendor info di itself
     * holds. Config type is not copied here; the notifyEvent path sets it directly.
     */
    public static DeviceInfo adaptDeviceInfo(SdkDeviceInfo di, SdkVendorInfo sdkVendorInfo){
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setType(di.getType());
        deviceInfo.setDeivceUuid(di.getDeivceUuid());
        deviceInfo.setDeivceName(di.getDeivceName());
        deviceInfo.setVendorInfo(adaptVendorInfo(sdkVendorInfo));
        deviceInfo.setDeviceCategory(di.getDeviceCategory());
        deviceInfo.setDeviceSeries(di.getDeviceSeries());
        return deviceInfo;
    }

    private void dispatchVideoAction(Object appImpl,String action, String rpkPackageName, String data,Callback cb){
        printLog("dispatchVideoAction");
    }

    /**
     * Maps each built-in action name to its forwarding method, parsing data as JSON where the
     * action needs fields from it. Any exception raised while parsing or inside the forwarding
     * method, such as a missing key, a bad number or a failed cast, becomes one error callback
     * with code -1 and a "json error:" prefix. Unknown names are only logged.
     */
    private void dispatchAction(Object appImpl, String action,SdkVendorInfo sdkVendorInfo, String data,Callback cb){

        try{
            switch (action) {
                case "getVersion":
                    getSDKVersion(appImpl,sdkVendorInfo, cb);
                    break;
                case "scanDevice":
                {
                    JSONObject jsonObject = new JSONObject(data);
                    // The timeout is read as a string and then parsed, so {"timeout":"5000"} gives
                    // 5000L. A non-numeric value throws NumberFormatException, which is reported
                    // as a json error.
                    long timeout = Long.parseLong(jsonObject.getString("timeout"));
                    scanDevices(appImpl, sdkVendorInfo, cb, timeout);
                    break;
                }
                // The "connectData" and "deviceInfo" objects are both required, because
                // getJSONObject throws when one is missing. Each field inside them falls back to
                // "", or to -1 for configType.
                case "startConfigDevice": {
                    SdkConnectData sdkConnectData = new SdkConnectData();
                    SdkDeviceInfo sdkDeviceInfo = new SdkDeviceInfo();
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
                    sdkDeviceInfo.setDeviceCategory(jDI.optString("deviceCategory",""));
                    sdkDeviceInfo.setDeviceSeries(jDI.optString("deviceSeries",""));

                    startConfigDevice(appImpl, sdkVendorInfo, cb, sdkConnectData, sdkDeviceInfo);
                }
                break;
                case "stopConfigDevice":
                    stopConfigureDevice(appImpl, sdkVendorInfo, cb);
                    break;
                case "queryDeviceStatus": {
                    JSONObject jsonObject = new JSONObject(data);
                    SdkDeviceInfo sdkDeviceInfo = buildDeviceInfo(jsonObject.getJSONObject("deviceInfo"), sdkVendorInfo);
                    queryDeviceStatus(appImpl, sdkVendorInfo, sdkDeviceInfo, cb);
                    break;
                }
                // Passes data unparsed, since updateDeviceStatus does its own parsing. The
                // JSONException it may throw is reported by the catch below.
                case "updateDeviceStatus": {
                    updateDeviceStatus(appImpl, sdkVendorInfo, data, cb);
                    break;
                }
                case "encodeData": {
                    JSONObject jsonObject = new JSONObject(data);
                    String encodeType = jsonObject.getString("encodeType");
                    String dataSrc = jsonObject.getString("dataSrc");
                    encodeData(appImpl, sdkVendorInfo, dataSrc, encodeType, cb);
                    break;
                }
                case "decodeData": {
                    JSONObject jsonObject = new JSONObject(data);
                    String decodeType = jsonObject.getString("decodeType");
                    String dataSrc = jsonObject.getString("dataSrc");
                    decodeData(appImpl, sdkVendorInfo, dataSrc, decodeType, cb);
                    break;
                }
                case "startScanDeviceWifi":
                    startScanDeviceWifi(appImpl, sdkVendorInfo, data, cb);
                    break;
                case "stopScanDeviceWifi":
                    stopScanDeviceWifi(appImpl, sdkVendorInfo, data, cb);
                    break;
                // The action name is "sendAccount", but it calls setAccount. Every top-level key
                // becomes a map entry holding the string form of its value, so {"user":"a","id":7}
                // gives user=a and id=7.
                case "sendAccount": {
                    JSONObject jsonObject = new JSONObject(data);
                    Map<String, String> datas = new HashMap<>();
                    Iterator<String> itor = jsonObject.keys();
                    while (itor.hasNext()) {
                        String key = itor.next();
                        datas.put(key, jsonObject.optString(key, ""));
                    }

                    setAccount(appImpl, sdkVendorInfo, datas, cb);
                    break;
                }
                case "getDeviceInfoByQrCode": {
                    JSONObject jsonObject = new JSONObject(data);
                    getDeviceInfoByQrCode(appImpl, sdkVendorInfo, cb, jsonObject.getString("url"));
                    break;
                }
                // Each list item must carry type, deviceName, deviceUuid and configType, because
                // the get* calls throw when a key is missing; one bad item fails the whole action.
                // An input such as {"eventType":1,"list":[]} still calls notifyEvent, with an
                // empty list.
                case "notifyEvent": {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray array = jsonObject.getJSONArray("list");
                    int event = jsonObject.getInt("eventType");
                    ArrayList<DeviceInfo> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        DeviceInfo deviceInfo = new DeviceInfo();
                        list.add(deviceInfo);
                        VendorInfo vendorInfo = adaptVendorInfo(sdkVendorInfo);
                        deviceInfo.setVendorInfo(vendorInfo);
                        deviceInfo.setType(item.getString("type"));
                        deviceInfo.setDeivceName(item.getString("deviceName"));
                        deviceInfo.setDeivceUuid(item.getString("deviceUuid"));
                        deviceInfo.setConfigType(item.getInt("configType"));
                    }

                    notifyEvent(appImpl, sdkVendorInfo, list, event, cb);
                    break;
                }
                // Both cmd and cmdData are required; a missing key is reported as a json error
                // before operation is reached.
                case "operation": {
                    JSONObject jsonObject = new JSONObject(data);
                    String cmd = jsonObject.getString("cmd");
                    String cmdData = jsonObject.getString("cmdData");
                    operation(appImpl, sdkVendorInfo, cmd, cmdData, cb);
                    break;
                }
                default:
                    printLog("can not find any default functions");
                    break;
            }
        }catch (Exception e){
            CallbackAdapter.callError(-1,"json error:" + e.getMessage(), cb);
        }

    }

    /**
     * Registers three services with the shared Server under fixed names, each constructed with
     * iotPluginServer. The boolean result of each addService is only logged, so a failed
     * registration does not stop the later ones.
     */
    public void initIotServices(Object iotPluginServer) {
        Server server = Server.get();

        boolean res = server.addService("iot_activity_service", new IotActivityImpl(iotPluginServer));
        printLog("add iot_activity_service " + res);

        res = server.addService("iot_debug_service", new IotDebugImpl(iotPluginServer));
        printLog("add iot_debug_service " + res);

        res = server.addService("iot_account_service", new SDKIoTAccountImpl(iotPluginServer));
        printLog("add iot_account_service " + res);

    }


    /**
     * Reads only type, deviceUuid and deviceName, defaulting each to "", and attaches
     * sdkVendorInfo. Category and series stay unset here, unlike the startConfigDevice path in
     * dispatchAction.
     */
    private static SdkDeviceInfo buildDeviceInfo(JSONObject di,SdkVendorInfo sdkVendorInfo) throws JSONException {
        SdkDeviceInfo sdkDeviceInfo = new SdkDeviceInfo();
        sdkDeviceInfo.setType(di.optString("type", ""));
        sdkDeviceInfo.setDeivceUuid(di.optString("deviceUuid", ""));
        sdkDeviceInfo.setDeivceName(di.optString("deviceName", ""));
        sdkDeviceInfo.setSdkVendorInfo(sdkVendorInfo);
        return sdkDeviceInfo;
    }
}
