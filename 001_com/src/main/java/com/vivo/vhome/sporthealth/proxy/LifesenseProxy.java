/*
 * Specializes the device proxy for one plugin by turning each lifecycle step into a JSON request
 * for a RingDeviceHandler action. Each request serializes, with Gson, an IoTRequestV1 built from
 * the device's cp id, series and category plus the action. That string is stored as the data field
 * next to the action name and passed to the base send method or QuickAppServer. The data query is
 * skipped once the client has disconnected. Status queries are answered locally unless the proxy
 * is connected.
 */
package com.vivo.vhome.sporthealth.proxy;

import com.google.gson.Gson;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.pluginsdk.ipc.Function;
import com.vivo.iot.pluginsdk.ipc.IoTRequestV1;
import com.vivo.iot.pluginsdk.ipc.entity.BluetoothDeviceInfo;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.sporthealth.SportStatusCallback;
import com.vivo.vhome.utils.VHomeLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * for link device and maintain the plugin server
 */
public class LifesenseProxy extends DeviceProxy {
    private static final String TAG8 = "LifesenseProxy";

    public LifesenseProxy(DeviceInfo deviceInfo, SportStatusCallback callback, PluginInfo pluginInfo) {
        super(deviceInfo, callback, pluginInfo);
    }

    @Override
    protected void sendConnect(String json) {
        // The `json` argument is ignored; the request is always rebuilt from `deviceInfo`.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","RingDeviceHandler.connectDevice");
            Function function = Function.newBuilder()
                    .action("RingDeviceHandler.connectDevice")
                    .build();
            BluetoothDeviceInfo deviceInfo = BluetoothDeviceInfo.newBuilder()
                    .uuid(this.deviceInfo.getCpDeviceId())
                    .series(this.deviceInfo.getSeries())
                    .category(this.deviceInfo.getCategory())
                    .build();
            IoTRequestV1 iotRequestV1 =new IoTRequestV1(deviceInfo,function);
            Gson gson = new Gson();
            String data = gson.toJson(iotRequestV1);
            // `data` is stored as a string, so the payload nests as escaped text, e.g.
            // `{"action":"RingDeviceHandler.connectDevice","data":"{...}"}`, not as a JSON object.
            jsonObject.put("data",data);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still sent.
            e.printStackTrace();
        }
        super.sendConnect(jsonObject.toString());
    }

    @Override
    protected void sendDisconnect(String json) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","RingDeviceHandler.disConnectDevice");
            Function function = Function.newBuilder()
                    .action("RingDeviceHandler.disConnectDevice")
                    .build();
            BluetoothDeviceInfo deviceInfo = BluetoothDeviceInfo.newBuilder()
                    .uuid(this.deviceInfo.getCpDeviceId())
                    .series(this.deviceInfo.getSeries())
                    .category(this.deviceInfo.getCategory())
                    .build();
            IoTRequestV1 iotRequestV1 =new IoTRequestV1(deviceInfo,function);
            Gson gson = new Gson();
            String data = gson.toJson(iotRequestV1);
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Built the same way as the connect request; the base method's callback moves the state to
        // DISCONNECT on success.
        super.sendDisconnect(jsonObject.toString());
    }

    @Override
    protected void sendQueryData(String json) {

        // `clientActive` is cleared by `disconnect`, so a CONNECTED dispatch after the client left
        // sends no query.
        if (!clientActive) {
            VHomeLog.logDebug(TAG8, "onConnected, but client call release already");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","RingDeviceHandler.queryDeviceData");
            Function function = Function.newBuilder()
                    .action("RingDeviceHandler.queryDeviceData")
                    .build();
            BluetoothDeviceInfo deviceInfo = BluetoothDeviceInfo.newBuilder()
                    .uuid(this.deviceInfo.getCpDeviceId())
                    .series(this.deviceInfo.getSeries())
                    .category(this.deviceInfo.getCategory())
                    .build();
            IoTRequestV1 iotRequestV1 =new IoTRequestV1(deviceInfo,function);
            Gson gson = new Gson();
            String data = gson.toJson(iotRequestV1);
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.sendQueryData(jsonObject.toString());
    }

    @Override
    protected void onDisconnect() {
        // Only logs; runs when DISCONNECT is dispatched after a disconnect success or a -3 connect
        // error.
        VHomeLog.logDebug(TAG8, "disconnected done");
    }

    @Override
    public void queryStatus(final SportStatusCallback callback) {
        synchronized(lock) {
            // When not connected and a callback is given, the caller gets -12 at once and no
            // request is sent.
            if (state != STATE_CONNECTED && null != callback) {
                callback.onStatus(-12, "disconnected");
                return;
            } else {
                if (isStarting()) {
                    if (null != callback) {
                        callback.onStatus(-12, "sdk starting");
                    }
                    return;
                }
            }
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action","RingDeviceHandler.queryDeviceStatus");
            Function function = Function.newBuilder()
                    .action("RingDeviceHandler.queryDeviceStatus")
                    .build();
            BluetoothDeviceInfo deviceInfo = BluetoothDeviceInfo.newBuilder()
                    .uuid(this.deviceInfo.getCpDeviceId())
                    .series(this.deviceInfo.getSeries())
                    .category(this.deviceInfo.getCategory())
                    .build();
            IoTRequestV1 iotRequestV1 =new IoTRequestV1(deviceInfo,function);
            Gson gson = new Gson();
            String data = gson.toJson(iotRequestV1);
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Results go straight to the caller's callback rather than the proxy's own; a timeout
        // produces no callback at all.
        QuickAppServer.quickAppInput(TAG8, jsonObject.toString(), pluginInfo.getRpkPackageName(), new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int i, String s) {
                if (null != callback) {
                    callback.onStatus(i, s);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (null != callback) {
                    callback.onStatus(i, s);
                }
            }

            @Override
            public void onTimeout(int i, String s) {
            }
        });
    }
}
