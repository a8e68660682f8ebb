/*
 * Binds to a device-plugin service in another package and relays device operations to it over
 * Android Messengers, while also serving requests the plugin sends back. Each outgoing operation
 * is packed into a Bundle by buildCallbackBundle, which attaches a one-off reply Messenger, and
 * sendBundle posts it to the plugin's Messenger. The plugin's reply carries a what code that is
 * routed to the caller's success, error or timeout callback. On connection the local Messenger is
 * handed to the plugin, and plugin-originated requests arrive on replyCallback, which dispatches
 * by service name to the account, activity or debug handlers. customInvoke2 is the JSON entry
 * point: with no live plugin binder it queues the request and binds, otherwise it turns the action
 * into one of the typed operations, and all message handling runs on the single HandlerThread
 * created in the constructor.
 */
package com.vivo.vhome.iot.dev;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.torrafen.iot.abs.IDeviceHandler;
import com.torrafen.iot.abs.IOperationCallback;
import com.torrafen.iot.entity.ConnectData;
import com.torrafen.iot.entity.ControllData;
import com.torrafen.iot.entity.DeviceInfo;
import com.torrafen.iot.entity.VendorInfo;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.PluginManager;
import com.vivo.iot.sdk.core.entity.SdkConnectData;
import com.vivo.iot.sdk.core.entity.SdkDeviceInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.core.iotfaces.IPluginExtendTool;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.service.AbsConnection;
import com.vivo.iot.sdk.service.BaseCommand;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The CacheKey type argument is the key for queued requests; the connection plumbing is inherited,
 * and this class supplies the service's package, class name and intent action.
 */
public class CacheOwner extends AbsConnection<CacheKey> implements IDeviceHandler {
    private String vendorId;
    /**
     * Package and class name of the plugin service, used both to name the worker thread and to
     * build the explicit bind intent.
     */
    private ServiceInfo serviceInfo;
    private String rpkPackageName;
    /**
     * Null until onServiceConnected and null again after a disconnect; connectService treats null
     * or a dead binder as not connected, and sendBundle sends nothing while it is null.
     */
    private Messenger pluginMessenger;
    /**
     * Runs replyCallback on handlerThread's looper; localMessenger wraps it and is the binder the
     * plugin uses to send requests back to this process.
     */
    private Handler handler;
    private Messenger localMessenger;
    /**
     * Shared by the plugin-facing handler and every per-call reply handler, so incoming requests
     * and operation replies are processed one at a time on this thread.
     */
    private HandlerThread handlerThread;

    public CacheOwner(ServiceInfo serviceInfo, String vendorId, String rpkPackName) {
        this.rpkPackageName = rpkPackName;
        this.vendorId = vendorId;
        this.serviceInfo = serviceInfo;
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not yet alive.
        handlerThread = new HandlerThread("DevPluginServiceInfo-" + serviceInfo.packageName);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), replyCallback);
        localMessenger = new Messenger(handler);
    }

    @Override
    public String getDefaultPackage() {
        return serviceInfo.packageName;
    }

    @Override
    protected String getName() {
        return serviceInfo.name;
    }

    /**
     * Serves requests the plugin sends through localMessenger: message.obj must be a Bundle
     * holding serviceName, actionName and a callback binder. Null messages, non-Bundle payloads
     * and missing keys return false with no reply, since without the binder there is nothing to
     * answer.
     */
    private Handler.Callback replyCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if(message == null){
                LocalLog.e("DevPluginServiceInfo", "plugin send null msg");
                return false;
            }
            if(message.obj == null){
                LocalLog.e("DevPluginServiceInfo", "plugin send null extra");
                return false;
            }
            if(message.obj instanceof Bundle){
                Bundle bundle = (Bundle) message.obj;
                String servName = bundle.getString("serviceName");
                String actionName = bundle.getString("actionName");
                // Written before validation, so the handlers always read this owner's vendorId
                // under vendor_id, whatever the plugin put there.
                bundle.putString("vendor_id", vendorId);
                IBinder binder = bundle.getBinder("callback");
                if(servName == null || actionName == null || binder == null){
                    LocalLog.e("DevPluginServiceInfo", "extra para is null");
                    return false;
                }
                VHomeLog.logDebug("DevPluginServiceInfo", "handle " + servName + ", " + actionName);
                // Every reply for this request goes to the caller through CallbackAdapter using
                // this proxy.
                IVOptCallback callback = IVOptCallback.Stub.asInterface(binder);
                try{
                    // A service name matching no case leaves the switch with no reply, and the
                    // message still counts as handled.
                    switch (servName){
                        case "IoTAccount":   //account调用
                            handleAccountService(servName, actionName, bundle, callback);
                            break;
                        case "IotActivity":  //activity调用
                            handleActivityService(servName, actionName, bundle, callback);
                            break;
                        case "IotDebug":
                            handleDebugService(servName, actionName, bundle, callback);
                            break;
                    }
                }catch (Exception e){
                    LocalLog.e("DevPluginServiceInfo", "handle remote call error: " + e.getMessage());
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                return true;
            }
            return false;
        }
    };

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // With a null binder pluginMessenger stays null, so the next connectService call will try
        // to bind again.
        if(service == null){
            VHomeLog.logErrorWithTag("DevPluginServiceInfo", "bind null");
            return;
        }
        // Must be set before sendBundle below, which sends nothing while pluginMessenger is null.
        this.pluginMessenger = new Messenger(service);
        Bundle bundle = new Bundle();
        bundle.putString("function", "vhomeCallback");
        // Hands the plugin the binder it uses to reach replyCallback; the bundle has no callback
        // key, so a failed send here produces no reply to anyone.
        bundle.putBinder("binder", localMessenger.getBinder());
        sendBundle(bundle);
        // Called after the messenger is set and the binder is delivered, so any call made from the
        // superclass already sees a connected plugin.
        super.onServiceConnected(name, service);
        VHomeLog.logDebug("DevPluginServiceInfo", "dev plugin start");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        // Clearing the messenger makes the next customInvoke2 call go through connectService and
        // rebind.
        pluginMessenger = null;
        VHomeLog.logDebug("DevPluginServiceInfo", "dev plugin stop");
    }

    /**
     * Returns true when the request was queued and a bind was started, telling the caller to stop;
     * returns false when a live plugin binder exists and the caller should send now. Example: the
     * first call with no messenger queues the key, binds and returns true; the same call after
     * connection returns false.
     */
    private boolean connectService(CacheKey owner, String operation){
        try{
            if (this.pluginMessenger == null || this.pluginMessenger.getBinder() == null || !this.pluginMessenger.getBinder().isBinderAlive()) {
                LocalLog.d("DevPluginServiceInfo", "check isNeedRetryConnect " + (pluginMessenger == null));
                Context context = VHomeApplication.getInstance();
                ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                Intent intent = new Intent();
                intent.setPackage(serviceInfo.packageName);
                intent.setComponent(componentName);
                // Skips queueing when the list already holds this key; the queued command pairs
                // the key with DevIpcOperation and the name customInvoke, which DevIpcOperation
                // maps back to customInvoke2.
                if(!mPendingList.contain(owner)){
                    mPendingList.addPending(owner, new BaseCommand<>(new DevIpcOperation(), owner, operation));
                }
                // bindService is requested on every call that reaches here, even when the key was
                // already queued; BIND_AUTO_CREATE starts the service if it is not running.
                context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The bundle travels in the Message's data, not in obj; while no plugin messenger is bound the
     * bundle is dropped and no reply is produced.
     */
    private void sendBundle(Bundle bundle){
        try{
            if (pluginMessenger != null) {
                Message message = new Message();
                message.setData(bundle);
                VHomeLog.logDebug("DevPluginServiceInfo", "send " + bundle.getString("function"));
                pluginMessenger.send(message);
            }
        }catch (Exception e){
            e.printStackTrace();
            // On a send failure a synthetic error reply (what 2, code -1, msg "send error:" plus
            // the exception message) is posted to the bundle's own callback binder, a local
            // Messenger from buildCallbackBundle, so the caller's onError runs later on
            // handlerThread.
            IBinder callbackBinder = bundle.getBinder("callback");
            if (callbackBinder != null) {
                try{
                    Bundle reply = new Bundle();
                    reply.putInt("what", 2);
                    reply.putInt("code", -1);
                    reply.putString("msg", "send error:" + e.getMessage());
                    Message replyMessage = new Message();
                    replyMessage.setData(reply);
                    new Messenger(callbackBinder).send(replyMessage);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Passes cmd and cmdData through unchanged under the function name operation.
     */
    public void operation(String cmd, String cmdData, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "operation");
        bundle.putString("cmd", cmd);
        bundle.putString("cmdData", cmdData);
        sendBundle(bundle);
    }

    /**
     * Each typed operation follows the same pattern: a function name set by buildCallbackBundle
     * plus named arguments, and these key names are what the plugin reads. customInvoke2 passes a
     * 3000 default here when the request gives no usable timeout.
     */
    @Override
    public void scanDevice(long timeout, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "scanDevice");
        bundle.putLong("timeout", timeout);
        sendBundle(bundle);
    }

    @Override
    public void getDeviceInfoByQrCode(String data, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "getDeviceInfoByQrCode");
        bundle.putString("data", data);
        sendBundle(bundle);
    }

    @Override
    public void startConfigDevice(ConnectData connectData, DeviceInfo deviceInfo, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "startConfigDevice");
        // The entities go in as Parcelables, so the receiving process must be able to load the
        // same classes to read them back.
        bundle.putParcelable("ConnectData", connectData);
        bundle.putParcelable("DeviceInfo", deviceInfo);
        sendBundle(bundle);
    }

    @Override
    public void stopConfigureDevice(IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "stopConfigureDevice");
        sendBundle(bundle);
    }

    @Override
    public void queryDeviceStatus(DeviceInfo deviceInfo, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "queryDeviceStatus");
        bundle.putParcelable("DeviceInfo", deviceInfo);
        sendBundle(bundle);
    }

    @Override
    public void updateDeviceStatus(DeviceInfo deviceInfo, ControllData controllData, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "updateDeviceStatus");
        bundle.putParcelable("DeviceInfo", deviceInfo);
        bundle.putParcelable("ControllData", controllData);
        sendBundle(bundle);
    }

    @Override
    public void encodeData(String srcData, String encodeType, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "encodeData");
        bundle.putString("input", srcData);
        bundle.putString("sType", encodeType);
        sendBundle(bundle);
    }

    @Override
    public void decodeData(String src, String decodeType, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "decodeData");
        bundle.putString("input", src);
        bundle.putString("sType", decodeType);
        sendBundle(bundle);
    }

    @Override
    public void setAccount(Map<String, String> account, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "setAccount");
        // keys and values are filled by two separate iterations over the same unmodified map,
        // which walk the entries in the same order, so index i pairs a key with its value.
        // Example: iotOpenId to a and iotToken to b yields matching positions in both arrays; a
        // null map throws before anything is sent.
        String keys[] = new String[account.size()];
        String values[] = new String[account.size()];
        int index = 0;
        for(String key : account.keySet()){
            keys[index++] = key;
        }
        index = 0;
        for(String value : account.values()){
            values[index++] = value;
        }
        bundle.putStringArray("keys", keys);
        bundle.putStringArray("values", values);
        sendBundle(bundle);
    }

    @Override
    public void getVersion(IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "getVersion");
        sendBundle(bundle);
    }

    @Override
    public void startScanDeviceWifi(String data, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "startScanDeviceWifi");
        bundle.putString("data", data);
        sendBundle(bundle);
    }

    @Override
    public void stopScanDeviceWifi(String data, IOperationCallback callback) {
        Bundle bundle = buildCallbackBundle(callback, "stopScanDeviceWifi");
        bundle.putString("data", data);
        sendBundle(bundle);
    }

    /**
     * Wraps the caller's callback so that a successful startActivity reply can also launch an
     * activity in this process before the caller hears back.
     */
    private void startPluginActivity(final String data, final IOperationCallback callback){
        Bundle bundle = buildCallbackBundle(new IOperationCallback() {
            @Override
            public void onSccuess(int code, String msg) {
                try{
                    JSONObject jsonObject = new JSONObject(msg);
                    // The activity action comes from the request data and the target package from
                    // the reply; the launch happens only when the reply sets install_debug to
                    // true.
                    String action = new JSONObject(data).optString("activity_action", null);
                    boolean startDebug = jsonObject.optBoolean("install_debug", false);
                    if(startDebug){
                        JSONObject debugObject = new JSONObject(msg);
                        Intent intent = new Intent(action);
                        // NEW_TASK is needed because the launch uses the application context, not
                        // an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage(jsonObject.optString("pkg", ""));
                        intent.putExtra("iot_activity_extra_data", data);
                        VHomeApplication.getInstance().startActivity(intent);
                    }
                }catch (Exception e){
                    VHomeLog.logDebug("DevPluginServiceInfo", e.getMessage());
                }
                // The caller is notified of success whether the launch happened, was skipped, or
                // failed while parsing.
                if(callback != null){
                    callback.onSccuess(code, msg);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if(callback != null){
                    callback.onError(code, msg);
                }
            }

            @Override
            public void onTimeout(int code, String msg) {
                if(callback != null){
                    callback.onTimeout(code, msg);
                }
            }
        }, "startActivity");
        bundle.putString("data", data);
        sendBundle(bundle);
    }

    /**
     * Returns without any callback when action or vendorInfo is null.
     */
    public void customInvoke2(String action, SdkVendorInfo vendorInfo, String data, IVOptCallback callback){
        VHomeLog.logDebug("DevPluginServiceInfo", "custon invoke action = " + action + ", data = " + data + "-> " + vendorInfo);
        if(action == null || vendorInfo == null){
            return;
        }
        // A fresh key is built for each call; if it gets queued, the whole call is replayed later
        // through DevIpcOperation with these same arguments.
        if(connectService(new CacheKey(this, action, vendorInfo, data, callback), "customInvoke")){
            VHomeLog.logDebug("DevPluginServiceInfo", "try connect");
            return;
        }
        // For vendor IDs with this prefix, the account's open ID and access token are pushed to
        // the plugin through setAccount before the action itself; the null callback means
        // buildCallbackBundle's handler discards the reply.
        if(vendorInfo != null && vendorInfo.getVendorID().startsWith("tuya")){
            String openId = AccountManager2.getInstance().getOpenId();
            String token = AccountManager2.getInstance().getAccessToken();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("iotOpenId", openId);
                jsonObject.put("iotToken", token);
                Map<String, String> map = new HashMap<>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key = iterator.next();
                    map.put(key, jsonObject.optString(key, ""));
                }
                setAccount(map, null);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        switch (action){
            case "getVersion":
                getVersion(toOperationCallback(callback));
                break;
            case "scanDevice":
            {
                // Default timeout when the request's value is not a number. Example:
                // {"timeout":"5000"} gives 5000, {"timeout":5000} also gives 5000 because
                // getString converts numbers, and {"timeout":"abc"} keeps 3000.
                long timeOut = 3000;
                try{
                    timeOut = Long.parseLong(new JSONObject(data).getString("timeout"));
                }catch (JSONException e){
                    e.printStackTrace();
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    return;
                }catch (Exception e){
                    e.printStackTrace();
                }
                scanDevice(timeOut, toOperationCallback(callback));
                break;
            }
            case "sendAccount":
                try{
                    // Every top-level key becomes an account entry; optString turns numbers and
                    // nested objects into their string form, so {"a":1} yields a mapped to "1".
                    JSONObject jsonObject = new JSONObject(data);
                    Map<String, String> map = new HashMap<>();
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()){
                        String key = iterator.next();
                        map.put(key, jsonObject.optString(key, ""));
                    }
                    setAccount(map, toOperationCallback(callback));
                }catch (Exception e){
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }
                break;
            case "stopConfigDevice":
                stopConfigureDevice(toOperationCallback(callback));
                break;
            case "queryDeviceStatus":
                try{
                    JSONObject jsonObject = new JSONObject(data);
                    // The deviceInfo object is required; its type, deviceUuid and deviceName
                    // default to empty strings when absent.
                    DeviceInfo deviceInfo = toDeviceInfo(parseDeviceInfo(jsonObject.getJSONObject("deviceInfo"), vendorInfo), vendorInfo);
                    queryDeviceStatus(deviceInfo, toOperationCallback(callback));
                }catch (JSONException e){
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "updateDeviceStatus":
                // Only JSONException is caught here, so other exceptions go up to whoever called
                // customInvoke2.
                try {
                    JSONObject json = new JSONObject(data);
                    JSONObject deviceInfo = json.getJSONObject("deviceInfo");
                    String dataStr = json.getString("controlData");
                    DeviceInfo deviceInfo2 = toDeviceInfo(parseDeviceInfo(deviceInfo, vendorInfo), vendorInfo);
                    ControllData controllData = new ControllData(dataStr);
                    updateDeviceStatus(deviceInfo2, controllData, toOperationCallback(callback));
                }catch (JSONException e){
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }
                break;
            case "encodeData":
                try{
                    JSONObject json = new JSONObject(data);
                    // Both encodeType and dataSrc are required; a missing one ends the call with a
                    // json error callback.
                    String encodeType = json.getString("encodeType");
                    String dataSrc = json.getString("dataSrc");
                    encodeData(dataSrc, encodeType, toOperationCallback(callback));
                }catch (JSONException e){
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "decodeData":
                try{
                    JSONObject json = new JSONObject(data);
                    String decodeType = json.getString("decodeType");
                    String dataSrc = json.getString("dataSrc");
                    decodeData(dataSrc, decodeType, toOperationCallback(callback));
                }catch (JSONException e){
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case "startScanDeviceWifi":
                try{
                    // The request data is passed to the plugin as is, without parsing.
                    startScanDeviceWifi(data, toOperationCallback(callback));
                }catch (Exception e){
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }
                break;
            case "stopScanDeviceWifi":
                try{
                    stopScanDeviceWifi(data, toOperationCallback(callback));
                }catch (Exception e){
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }
                break;
            case "startActivity":
                try{
                    startPluginActivity(data, toOperationCallback(callback));
                }catch (Exception e){
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }
                break;
            case "startConfigDevice":
                // The connectData and deviceInfo objects are required and abort with an error when
                // missing; inside them absent fields default to empty strings and configType to
                // -1.
                SdkConnectData connectData = new SdkConnectData();
                SdkDeviceInfo deviceInfo = new SdkDeviceInfo();
                try{
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject connectJson = jsonObject.getJSONObject("connectData");
                    connectData.setDeviceSSID(connectJson.optString("deviceSsid", ""));
                    connectData.setSsid(connectJson.optString("ssid", ""));
                    connectData.setWifiPassword(connectJson.optString("wifiPassword", ""));
                    connectData.setSecretType(connectJson.optString("secretType", ""));
                    connectData.setConfigType(connectJson.optInt("configType", -1));
                    JSONObject deviceObject = jsonObject.getJSONObject("deviceInfo");
                    deviceInfo.setDeivceName(deviceObject.optString("deviceName", ""));
                    deviceInfo.setDeivceUuid(deviceObject.optString("deviceUuid", ""));
                    deviceInfo.setType(deviceObject.optString("type", ""));
                    deviceInfo.setSdkVendorInfo(vendorInfo);
                }catch (JSONException e){
                    e.printStackTrace();
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    return;
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Copies the parsed SDK fields into the ConnectData entity that goes to the
                // plugin.
                ConnectData aConnectData = new ConnectData();
                try{
                    aConnectData.setSecretType(connectData.getSecretType());
                    aConnectData.setWifiPassword(connectData.getWifiPassword());
                    aConnectData.setSsid(connectData.getSsid());
                    aConnectData.setDeviceSSID(connectData.getDeviceSSID());
                    aConnectData.setConfigType(connectData.getConfigType());
                }catch (Exception e){
                    e.printStackTrace();
                }
                toVendorInfo(vendorInfo);
                startConfigDevice(aConnectData, toDeviceInfo(deviceInfo, vendorInfo), toOperationCallback(callback));
                break;
            default:
                // Any other action is forwarded unchanged as defaultInvoke; the VendorInfo built
                // here also carries the vendor icon, which toVendorInfo does not copy.
                Bundle bundle = buildCallbackBundle(toOperationCallback(callback), "defaultInvoke");
                bundle.putString("action", action);
                bundle.putString("data", data);
                VendorInfo info = new VendorInfo();
                info.setVendorName(vendorInfo.getVendorName());
                info.setVendorID(vendorInfo.getVendorID());
                info.setDataDir(vendorInfo.getDataDir());
                info.setToken(vendorInfo.getToken());
                info.setVendorIcon(vendorInfo.getVendorIcon());
                bundle.putParcelable("VendorInfo", info);
                sendBundle(bundle);
        }
    }

    /**
     * Copies vendor ID, token, data directory and name only; a null argument throws.
     */
    public static VendorInfo toVendorInfo(SdkVendorInfo info){
        VendorInfo vendorInfo = new VendorInfo();
        vendorInfo.setVendorID(info.getVendorID());
        vendorInfo.setToken(info.getToken());
        vendorInfo.setDataDir(info.getDataDir());
        vendorInfo.setVendorName(info.getVendorName());
        return vendorInfo;
    }

    /**
     * The vendor info attached comes from the separate vendorInfo argument, not from the
     * SdkVendorInfo held inside deviceInfo.
     */
    public static DeviceInfo toDeviceInfo(SdkDeviceInfo deviceInfo, SdkVendorInfo vendorInfo){
        DeviceInfo info = new DeviceInfo();
        info.setType(deviceInfo.getType());
        info.setDeivceUuid(deviceInfo.getDeivceUuid());
        info.setDeivceName(deviceInfo.getDeivceName());
        info.setVendorInfo(toVendorInfo(vendorInfo));
        return info;
    }

    /**
     * Adapts the plugin-facing IOperationCallback to the remote IVOptCallback, passing code and
     * message through unchanged for each outcome.
     */
    public static IOperationCallback toOperationCallback(final IVOptCallback callback){
        return new IOperationCallback() {
            @Override
            public void onSccuess(int code, String msg) {
                CallbackAdapter.successCallback(code, msg, callback);
            }

            @Override
            public void onError(int code, String msg) {
                CallbackAdapter.errorCallback(code, msg, callback);
            }

            @Override
            public void onTimeout(int code, String msg) {
                CallbackAdapter.timeoutCallback(code, msg, callback);
            }
        };
    }

    /**
     * Uses only opt lookups, so missing fields become empty strings instead of raising the
     * declared JSONException.
     */
    private static SdkDeviceInfo parseDeviceInfo(JSONObject deviceInfo, SdkVendorInfo vendorInfo) throws JSONException {
        SdkDeviceInfo deviceInfo2 = new SdkDeviceInfo();
        deviceInfo2.setType(deviceInfo.optString("type", ""));
        deviceInfo2.setDeivceUuid(deviceInfo.optString("deviceUuid", ""));
        deviceInfo2.setDeivceName(deviceInfo.optString("deviceName", ""));
        deviceInfo2.setSdkVendorInfo(vendorInfo);
        return deviceInfo2;
    }

    /**
     * Each call creates its own Handler and Messenger on the shared looper and puts its binder
     * under callback; the plugin answers with what 1, 2 or 3 for success, error or timeout.
     * Example: what 2, code -1, msg x calls onError(-1, "x"). A missing what reads as 0 and
     * matches no case, and with a null callback every reply is dropped.
     */
    private Bundle buildCallbackBundle(final IOperationCallback callback, String function){
        Messenger messenger = new Messenger(new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg ==null || callback == null){
                    return true;
                }
                Bundle bundle = msg.getData();
                int what = bundle.getInt("what");
                int code = bundle.getInt("code");
                String errorMsg = bundle.getString("msg");
                switch (what){
                    case 1:
                        callback.onSccuess(code, errorMsg);
                        break;
                    case 2:
                        callback.onError(code, errorMsg);
                        break;
                    case 3:
                        callback.onTimeout(code, errorMsg);
                        break;
                }
                return true;
            }
        }));
        Bundle bundle = new Bundle();
        bundle.putString("function", function);
        bundle.putBinder("callback", messenger.getBinder());
        return bundle;
    }

    private void handleAccountService(String serviceName, String extra, Bundle bundle, IVOptCallback callback) throws RemoteException {
        switch (extra){
            case "authorize":
                IPluginExtendTool pluginExtendTool = PluginManager.getPluginExtendTool();
                // authorize runs only when the extension tool and its host service manager are
                // present, using this owner's package name.
                if(pluginExtendTool != null && pluginExtendTool.getHostServiceManager() != null){
                    String type = bundle.getString("type");
                    pluginExtendTool.getIotAccount().authorize(type, rpkPackageName, null, callback);
                }
                break;
        }
    }

    private void handleActivityService(String serviceName, String extra, Bundle bundle, IVOptCallback callback) throws RemoteException {
        // Identifies this owner to the plugin manager using the vendorId and package it was
        // constructed with.
        SdkVendorInfo vendorInfo = new SdkVendorInfo();
        vendorInfo.setVendorID(vendorId);
        vendorInfo.setRpkPackageName(rpkPackageName);
        VHomeLog.logDebug("DevPluginServiceInfo", "[handleActivityService] actionName = " + extra);
        switch (extra){
            case "request":
                try{
                    Bundle iotData = bundle.getBundle("iot-data");
                    // Equal to the vendorId field, because replyCallback writes vendor_id into the
                    // bundle before dispatching here.
                    String vendorID = bundle.getString("vendor_id");
                    PluginManager.getInstance().getPluginManagerListener().request(iotData, callback, vendorId, vendorID);
                }catch (Exception e){
                    CallbackAdapter.errorCallback(-1, e.toString(), callback);
                }
                break;
            case "jumpMainPage":
                PluginManager.getInstance().getPluginManagerListener().jumpMainPage(vendorInfo.getRpkPackageName());
                CallbackAdapter.successCallback(0, "done", callback);
                break;
            case "configNetworkFinish":
                //配网完成最终调用
                PluginManager.getInstance().customInvoke("configNetworkFinish", vendorInfo, bundle.getString("data"), callback);
                break;
            case "pushData":
                // pushData is only logged and acknowledged with code 0 and done.
                LocalLog.d("DevPluginServiceInfo", "push data from plugin => " + bundle.getString("iot-data"));//插件->主机
                CallbackAdapter.successCallback(0, "done", callback);
                break;
            default:
                CallbackAdapter.errorCallback(-1, "unknow action name", callback);
        }
    }

    private void handleDebugService(String serviceName, String extra, Bundle bundle, IVOptCallback callback) throws RemoteException {
        switch (extra){
            case "debugSwitch":
                break;
            case "reportStatistic":
                break;
        }
    }

    @Override
    public String getDefaultAction() {
        return "vivo.intent.action.IOT_DEV_SERVICE";
    }
}
