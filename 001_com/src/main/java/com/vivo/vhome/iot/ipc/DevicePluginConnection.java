/*
 * Relays device operations from the host to one plugin app's bound service: each call is packed
 * into a Bundle, sent over a Messenger, and the plugin's replies are turned back into callbacks.
 * customInvoke is the entry point. While the service is not connected, it queues the request,
 * wrapped in a BaseCommand that uses IpcDispatcher, and starts a bind; the dispatcher later calls
 * customInvoke again with the same arguments. Once connected, customInvoke parses the JSON data
 * for the chosen action and calls the matching IDeviceHandler method. That method builds a request
 * bundle with its own reply Messenger and hands it to sendBundle. Replies are decoded on a
 * HandlerThread owned by this connection.
 */
package com.vivo.vhome.iot.ipc;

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
import android.util.Log;

import com.torrafen.iot.abs.IDeviceHandler;
import com.torrafen.iot.abs.IOperationCallback;
import com.torrafen.iot.entity.ConnectData;
import com.torrafen.iot.entity.ControllData;
import com.torrafen.iot.entity.DeviceInfo;
import com.torrafen.iot.entity.VendorInfo;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.entity.SdkConnectData;
import com.vivo.iot.sdk.core.entity.SdkDeviceInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.log.Logger;
import com.vivo.iot.sdk.service.BaseCommand;
import com.vivo.iot.sdk.service.AbsConnection;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicePluginConnection  extends AbsConnection<PluginRequest> implements IDeviceHandler {

    private static final String TAG = "DevPluginServiceInfo";
    public static final String IOT_DEV_SERVICE_ACTION = "vivo.intent.action.IOT_DEV_SERVICE";

    private Handler handler;
    /**
     * Set from the plugin's binder on connect and cleared on disconnect. While it is null,
     * bindService queues the request and binds, and sendBundle skips the send.
     */
    private Messenger messenger;
    /**
     * Identifies the plugin's service. Its package and class name are the bind target, and the
     * package is also the default package and part of the reply thread's name.
     */
    private ServiceInfo serviceInfo;
    /**
     * Looper for every reply Handler made in buildRequestBundle, so plugin replies are delivered
     * on this thread rather than on the caller's thread.
     */
    private HandlerThread handlerThread;

    public DevicePluginConnection(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        this.handlerThread = new HandlerThread(TAG + "-" + serviceInfo.packageName);
        // Started here because buildRequestBundle calls getLooper on every request, which needs a
        // running thread.
        this.handlerThread.start();
    }


    @Override public String getDefaultPackage() {
        return this.serviceInfo.packageName;
    }

    @Override protected String getName() {
        return this.serviceInfo.name;
    }

    @Override public String getDefaultAction() {
        return IOT_DEV_SERVICE_ACTION;
    }


    @Override public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder leaves messenger null, so the next customInvoke tries to bind again.
        if (service == null) {
            Log.e(TAG, "bind null");
        } else {
            // Assigned before the base call, so a customInvoke that runs during that call already
            // passes the bindService check and sends directly instead of queuing again.
            messenger = new Messenger(service);
            super.onServiceConnected(name, service);
            Log.d(TAG, "dev plugin start");
        }
    }


    @Override public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        // From here on, bindService sees no messenger and binds again on the next customInvoke.
        messenger = null;
        Log.d(TAG, "dev plugin stop");
    }


    /**
     * Binds the plugin service when the messenger is missing or dead and queues the request.
     * Returns false when the service is already connected.
     */
    private boolean bindService(PluginRequest request, String type) {
        try {

            // Three cases count as not connected: no messenger yet, a messenger without a binder,
            // or a binder whose process has died.
            boolean isNeedRetryConnect = (messenger == null || messenger.getBinder() == null || !messenger.getBinder().isBinderAlive());
            if (isNeedRetryConnect) {
                Logger.e(TAG, "check isNeedRetryConnect " + (messenger == null));
                Context context = VHomeApplication.getInstance();

                ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                Intent intent = new Intent();
                intent.setPackage(serviceInfo.packageName);
                intent.setComponent(componentName);
                // The request is queued only once; a repeated call with an equal PluginRequest
                // (see its equals) just triggers another bind.
                if (!mPendingList.contain(request)) {
                    mPendingList.addPending(request,
                            new BaseCommand<>(new IpcDispatcher(), request, type));
                }
                // BIND_AUTO_CREATE starts the plugin's service if needed. The result arrives later
                // through onServiceConnected, so this method returns true at once and the caller
                // sends nothing now.
                context.bindService(
                        intent,
                        this,
                        Context.BIND_AUTO_CREATE);

                return true;
            }
            return false;


        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception while checking or binding also returns true, so customInvoke stops without
        // sending.
        return true;
    }


    /**
     * With no messenger the bundle is dropped and the caller's callback gets no reply. A failed
     * send is answered on the request's own reply messenger as an error.
     */
    private void sendBundle(Bundle bundle) {
        try {
            if (messenger != null) {
                Message message = new Message();
                message.setData(bundle);
                messenger.send(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // "callback" holds the reply messenger's binder put in by buildRequestBundle. Its
            // handler turns "what" 2 into onError, so the failure reaches the original callback's
            // onError with code -1.
            IBinder callbackBinder = bundle.getBinder("callback");
            if (callbackBinder != null) {
                try {
                    Bundle reply = new Bundle();
                    reply.putInt("what", 2);
                    reply.putInt("code", -1);
                    reply.putString("msg", "send error:" + e.getMessage());
                    Message replyMessage = new Message();
                    replyMessage.setData(reply);
                    new Messenger(callbackBinder).send(replyMessage);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }


    @Override public void scanDevice(long timeout, IOperationCallback callback) {
        // Every request bundle carries the method name under "function" and the reply binder under
        // "callback"; the per-method keys ("timeout" here) are added on top.
        Bundle bundle = buildRequestBundle(callback, "scanDevice");
        bundle.putLong("timeout", timeout);
        sendBundle(bundle);
    }


    @Override public void getDeviceInfoByQrCode(String data, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "getDeviceInfoByQrCode");
        bundle.putString("data", data);
        sendBundle(bundle);
    }


    @Override public void startConfigDevice(ConnectData connectData, DeviceInfo deviceInfo, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "startConfigDevice");
        bundle.putParcelable("ConnectData", connectData);

        bundle.putParcelable("DeviceInfo", deviceInfo);
        sendBundle(bundle);

    }


    @Override public void stopConfigureDevice(IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "stopConfigureDevice");
        sendBundle(bundle);
    }


    @Override public void queryDeviceStatus(DeviceInfo deviceInfo, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "queryDeviceStatus");
        bundle.putParcelable("DeviceInfo", deviceInfo);
        sendBundle(bundle);
    }


    @Override public void updateDeviceStatus(DeviceInfo deviceInfo, ControllData controlData, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "updateDeviceStatus");
        bundle.putParcelable("DeviceInfo", deviceInfo);
        bundle.putParcelable("ControllData", controlData);
        sendBundle(bundle);
    }


    @Override public void encodeData(String dataSrc, String sType, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "encodeData");
        bundle.putString("input", dataSrc);
        bundle.putString("sType", sType);
        sendBundle(bundle);
    }


    @Override public void decodeData(String dataSrc, String sType, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "decodeData");
        bundle.putString("input", dataSrc);
        bundle.putString("sType", sType);
        sendBundle(bundle);
    }


    @Override public void setAccount(Map<String, String> accountMaps, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "setAccount");
        String[] keys = new String[accountMaps.size()];
        String[] values = new String[accountMaps.size()];

        int i = 0;
        // keys and values are filled by two separate walks over keySet and values. For the
        // HashMaps that customInvoke passes, both walks visit entries in the same order, so
        // keys[i] pairs with values[i]: {a=1, b=2} gives keys [a, b] and values [1, 2]. An empty
        // map sends two empty arrays.
        for (String key : accountMaps.keySet()) {
            keys[i++] = key;

        }

        i = 0;
        for (String value : accountMaps.values()) {
            values[i++] = value;
        }
        bundle.putStringArray("keys", keys);
        bundle.putStringArray("values", values);
        sendBundle(bundle);

    }


    @Override public void getVersion(IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "getVersion");
        sendBundle(bundle);
    }


    @Override public void startScanDeviceWifi(String data, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "startScanDeviceWifi");
        bundle.putString("data", data);
        sendBundle(bundle);
    }


    @Override public void stopScanDeviceWifi(String data, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "stopScanDeviceWifi");
        bundle.putString("data", data);
        sendBundle(bundle);
    }


    /**
     * Reached only through customInvoke's "startActivity" action, and sent under the function name
     * "startActivity".
     */
    private void startActivityRequest(String data, IOperationCallback callback) {
        Bundle bundle = buildRequestBundle(callback, "startActivity");
        bundle.putString("data", data);
        sendBundle(bundle);
    }


    public void customInvoke(final String action, final SdkVendorInfo vendorInfo, final String data, final IVOptCallback callback) {
        Log.d(TAG, "custon invoke action = " + action);
        // A null action returns without firing any callback.
        if (action == null) {
            return;
        }

        // A true result means the request was queued (or binding failed), and nothing is sent now.
        // The queued command re-enters this method through IpcDispatcher with the same four
        // arguments and runs the steps below once bindService returns false.
        if (bindService(new PluginRequest(this, action, vendorInfo, data, callback), "customInvoke")) {
            return;
        }

        // For a vendor ID with this prefix, the signed-in account's open ID and access token are
        // sent to the plugin before each action's own bundle. The callback is null, so
        // buildRequestBundle's handler discards the reply. JSONObject.put with a null value
        // removes the key, so a null token or open ID leaves that entry out of the map.
        if (vendorInfo != null) {
            if (vendorInfo.getVendorID().startsWith("tuya")) {
                String openId = AccountFacade.getInstance().getOpenId();
                String token = AccountFacade.getInstance().getAccessToken();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("iotOpenId", openId);
                    jsonObject.put("iotToken", token);
                    Map<String, String> accountMaps = new HashMap<>();
                    Iterator iterator = jsonObject.keys();
                    String key = null;
                    String value = null;
                    while (iterator.hasNext()) {
                        key = (String) iterator.next();
                        value = jsonObject.optString(key, "");
                        accountMaps.put(key, value);
                    }
                    setAccount(accountMaps, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Known actions parse data as JSON where needed and map it to the typed call. A
        // JSONException is reported to callback as "json error:" with code -1 and stops that
        // action. Any other action goes to the default case as a generic "defaultInvoke".
        switch (action) {
            case "getVersion": {
                getVersion(toOperationCallback(callback));
                break;
            }
            case "scanDevice": {
                // This default is used when data is not valid JSON, lacks "timeout" or holds a
                // non-numeric value. "timeout" is read as a string and parsed, so both 5000 and
                // "5000" work. On a JSON error the caller gets an error callback, and no scan
                // runs.
                long timeout = 3000;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    timeout = Long.parseLong(jsonObject.getString("timeout"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                scanDevice(timeout, toOperationCallback(callback));
                break;
            }
            case "startConfigDevice": {
                SdkConnectData sdkConnectData = new SdkConnectData();
                SdkDeviceInfo sdkDeviceInfo = new SdkDeviceInfo();
                try {
                    // Missing keys inside connectData or deviceInfo fall back to "" or -1. If
                    // either object itself is missing, an error callback fires, and no request is
                    // sent.
                    JSONObject json = new JSONObject(data);
                    JSONObject connectJsonObject = json.getJSONObject("connectData");
                    sdkConnectData.setDeviceSSID(connectJsonObject.optString("deviceSsid", ""));
                    sdkConnectData.setSsid(connectJsonObject.optString("ssid", ""));
                    sdkConnectData.setWifiPassword(connectJsonObject.optString("wifiPassword", ""));
                    sdkConnectData.setSecretType(connectJsonObject.optString("secretType", ""));
                    sdkConnectData.setConfigType(connectJsonObject.optInt("configType", -1));

                    JSONObject deviceJsonObject = json.getJSONObject("deviceInfo");
                    sdkDeviceInfo.setDeivceName(deviceJsonObject.optString("deviceName", ""));
                    sdkDeviceInfo.setDeivceUuid(deviceJsonObject.optString("deviceUuid", ""));
                    sdkDeviceInfo.setType(deviceJsonObject.optString("type", ""));
                    sdkDeviceInfo.setSdkVendorInfo(vendorInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied field by field into the plugin-side type. A non-JSON exception during
                // parsing was only logged, so the request is still sent with whatever fields had
                // been set.
                ConnectData connectData = new ConnectData();
                try {
                    connectData.setSecretType(sdkConnectData.getSecretType());
                    connectData.setWifiPassword(sdkConnectData.getWifiPassword());
                    connectData.setSsid(sdkConnectData.getSsid());
                    connectData.setDeviceSSID(sdkConnectData.getDeviceSSID());
                    connectData.setConfigType(sdkConnectData.getConfigType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toVendorInfo(vendorInfo);
                // toDeviceInfo builds the device's VendorInfo from vendorInfo inside this call.
                startConfigDevice(connectData, toDeviceInfo(sdkDeviceInfo, vendorInfo), toOperationCallback(callback));

                break;
            }

            case "sendAccount": {
                try {
                    // Every top-level key becomes one map entry read with optString, so non-string
                    // values go out as text: {"uid":12} sends uid="12". Any exception, not only a
                    // parse error, is reported as a "json error".
                    JSONObject jsonObject = new JSONObject(data);
                    Map<String, String> accountMaps = new HashMap<>();
                    Iterator iterator = jsonObject.keys();
                    String key = null;
                    String value = null;
                    while (iterator.hasNext()) {
                        key = (String) iterator.next();
                        value = jsonObject.optString(key, "");
                        accountMaps.put(key, value);
                    }
                    setAccount(accountMaps, toOperationCallback(callback));

                } catch (Exception e) {
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }
                break;
            }
            case "stopConfigDevice": {
                stopConfigureDevice(toOperationCallback(callback));
                break;
            }

            case "queryDeviceStatus":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // deviceInfo must be present, or an error callback fires. Its fields fall back
                    // to "" in parseDeviceInfo.
                    JSONObject deviceJsonObject = jsonObject.getJSONObject("deviceInfo");
                    queryDeviceStatus(toDeviceInfo(parseDeviceInfo(deviceJsonObject, vendorInfo), vendorInfo), toOperationCallback(callback));
                } catch (JSONException e) {
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case "updateDeviceStatus":
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject deviceJsonObject = jsonObject.getJSONObject("deviceInfo");
                    // "controlData" is required; a missing key fails with a json error. Only
                    // JSONException is caught in this case, so other exceptions reach
                    // customInvoke's caller.
                    String controlData = jsonObject.getString("controlData");
                    updateDeviceStatus(toDeviceInfo(parseDeviceInfo(deviceJsonObject, vendorInfo), vendorInfo),
                            new ControllData(controlData),
                            toOperationCallback(callback));
                } catch (JSONException e) {
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }


                break;
            case "encodeData": {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Request names differ from bundle keys: "encodeType" goes out as "sType" and
                    // "dataSrc" as "input". Both keys are required.
                    String encodeType = jsonObject.getString("encodeType");
                    encodeData(jsonObject.getString("dataSrc"), encodeType, toOperationCallback(callback));
                } catch (JSONException e) {
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case "decodeData": {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Same mapping as encodeData: "decodeType" becomes "sType" and "dataSrc"
                    // becomes "input".
                    String decode = jsonObject.getString("decodeType");
                    decodeData(jsonObject.getString("dataSrc"), decode, toOperationCallback(callback));
                } catch (JSONException e) {
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case "startScanDeviceWifi": {
                try {
                    // data is forwarded as is, without parsing; a failure while building or
                    // sending is still reported under the "json error" label.
                    startScanDeviceWifi(data, toOperationCallback(callback));
                } catch (Exception e) {
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }
                break;
            }
            case "stopScanDeviceWifi": {
                try {
                    stopScanDeviceWifi(data, toOperationCallback(callback));
                } catch (Exception e) {
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }
                break;
            }
            case "startActivity": {
                try {
                    startActivityRequest(data, toOperationCallback(callback));
                } catch (Exception e) {
                    CallbackAdapter.errorCallback(-1, "json error:" + e.getMessage(), callback);
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // Unlisted actions pass through under function "defaultInvoke" with the action
                // name, the raw data and a VendorInfo copy. Unlike toVendorInfo, this copy also
                // carries the vendor icon.
                Bundle bundle = buildRequestBundle(toOperationCallback(callback), "defaultInvoke");
                bundle.putString("action", action);
                bundle.putString("data", data);
                VendorInfo vendorInfo1 = new VendorInfo();
                vendorInfo1.setVendorName(vendorInfo.getVendorName());
                vendorInfo1.setVendorID(vendorInfo.getVendorID());
                vendorInfo1.setDataDir(vendorInfo.getDataDir());
                vendorInfo1.setToken(vendorInfo.getToken());
                vendorInfo1.setVendorIcon(vendorInfo.getVendorIcon());
                bundle.putParcelable("VendorInfo", vendorInfo1);
                sendBundle(bundle);
                break;
            }
        }
    }

    /**
     * Copies vendor ID, token, data directory and name; the icon is not copied.
     */
    public static VendorInfo toVendorInfo(SdkVendorInfo info) {
        VendorInfo vendorInfo = new VendorInfo();
        vendorInfo.setVendorID(info.getVendorID());
        vendorInfo.setToken(info.getToken());
        vendorInfo.setDataDir(info.getDataDir());
        vendorInfo.setVendorName(info.getVendorName());
        return vendorInfo;
    }

    /**
     * Vendor info comes from the separate info argument, not from the SdkVendorInfo stored on
     * sdkDeviceInfo; the callers here pass the same object for both.
     */
    public static DeviceInfo toDeviceInfo(SdkDeviceInfo sdkDeviceInfo, SdkVendorInfo info) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setType(sdkDeviceInfo.getType());
        deviceInfo.setDeivceUuid(sdkDeviceInfo.getDeivceUuid());
        deviceInfo.setDeivceName(sdkDeviceInfo.getDeivceName());
        deviceInfo.setVendorInfo(toVendorInfo(info));
        return deviceInfo;
    }

    /**
     * Each result goes to CallbackAdapter with its code and message unchanged. Plugin replies with
     * "what" 1, 2 and 3 thus reach the host's IVOptCallback as success, error and timeout.
     */
    public static IOperationCallback toOperationCallback(final IVOptCallback callback) {
        IOperationCallback operationCallback = new IOperationCallback() {
            @Override public void onSccuess(int code, String message) {
                CallbackAdapter.successCallback(code, message, callback);
            }


            @Override public void onError(int code, String errMsg) {
                CallbackAdapter.errorCallback(code, errMsg, callback);
            }


            @Override public void onTimeout(int code, String message) {
                CallbackAdapter.timeoutCallback(code, message, callback);
            }
        };
        return operationCallback;
    }


    /**
     * Missing type, deviceUuid or deviceName become "", so for callers only the absence of the
     * deviceInfo object is an error.
     */
    private static SdkDeviceInfo parseDeviceInfo(JSONObject deviceJsonObject, SdkVendorInfo vendorInfo) {
        SdkDeviceInfo sdkDeviceInfo = new SdkDeviceInfo();
        sdkDeviceInfo.setType(deviceJsonObject.optString("type", ""));
        sdkDeviceInfo.setDeivceUuid(deviceJsonObject.optString("deviceUuid", ""));
        sdkDeviceInfo.setDeivceName(deviceJsonObject.optString("deviceName", ""));
        sdkDeviceInfo.setSdkVendorInfo(vendorInfo);

        return sdkDeviceInfo;
    }


    private Bundle buildRequestBundle(final IOperationCallback callback, String process) {
        // A new Handler and Messenger are made per request, so each reply reaches the callback of
        // the call that made it.
        Messenger replyMessenger = new Messenger(new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override public boolean handleMessage(Message msg) {
                // With a null callback, as in the account push in customInvoke, replies are
                // consumed and ignored.
                if (msg == null || callback == null) {
                    return true;
                }

                Bundle bundle = msg.getData();
                int what = bundle.getInt("what");
                int code = bundle.getInt("code");
                String message = bundle.getString("msg");
                // Replies with any other "what", including a missing one (which getInt reads as
                // 0), are ignored.
                switch (what) {
                    case 1:
                        callback.onSccuess(code, message);
                        break;
                    case 2:
                        callback.onError(code, message);
                        break;
                    case 3:
                        callback.onTimeout(code, message);
                        break;
                }
                return true;
            }
        }));

        Bundle requestBundle = new Bundle();
        // sendBundle also reads the "callback" binder, to report a send failure.
        requestBundle.putString("function", process);
        requestBundle.putBinder("callback", replyMessenger.getBinder());
        return requestBundle;
    }
}
