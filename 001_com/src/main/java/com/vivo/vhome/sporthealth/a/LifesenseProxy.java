/*
 * Builds the request payloads that DeviceProxy sends for one manufacturer's ring devices. Each
 * operation makes a JSON object whose "action" names a RingDeviceHandler method and whose "data"
 * is a Gson-serialized IoTRequestV1 carrying that action and the device's cp id, series and
 * category. Connect, disconnect and data query pass this payload to the base methods, so their
 * results feed the state machine. Status and battery check for a connection first, send the
 * payload directly and reply to the callback they were given.
 */
package com.vivo.vhome.sporthealth.a;

import android.os.RemoteException;

import com.google.gson.Gson;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.pluginsdk.ipc.Function;
import com.vivo.iot.pluginsdk.ipc.IoTRequestV1;
import com.vivo.iot.pluginsdk.ipc.entity.BluetoothDeviceInfo;
import com.vivo.iot.sdk.core.QuickAppServer;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.sporthealth.SportCallback;
import com.vivo.vhome.utils.VHomeLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LifesenseProxy extends DeviceProxy {
    public LifesenseProxy(DeviceInfo deviceInfo, SportCallback callback, PluginInfo pluginInfo) {
        super(deviceInfo, callback, pluginInfo);
    }

    @Override
    protected void connectDevice(String appidStr) {
        JSONObject rootJson = new JSONObject();
        try {
            // The action appears twice: at the top level of the JSON and inside the serialized
            // Function.
            rootJson.put("action", "RingDeviceHandler.connectDevice");
            Function function = Function.newBuilder().action("RingDeviceHandler.connectDevice").build();
            // Rebuilt from the current deviceInfo each time, so a device swapped in by
            // updateDevice is used by the next call.
            BluetoothDeviceInfo data = BluetoothDeviceInfo.newBuilder().uuid(deviceInfo.getCpDeviceId()).series(deviceInfo.getSeries()).category(deviceInfo.getCategory()).build();
            IoTRequestV1 ioTRequestV1 = new IoTRequestV1(data, function);

            rootJson.put("data", new Gson().toJson(ioTRequestV1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The argument is ignored; this payload always replaces it.
        super.connectDevice(rootJson.toString());
    }

    @Override
    protected void disconnectDevice(String appidStr) {
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("action", "RingDeviceHandler.disConnectDevice");
            Function function = Function.newBuilder().action("RingDeviceHandler.disConnectDevice").build();
            BluetoothDeviceInfo data = BluetoothDeviceInfo.newBuilder().uuid(deviceInfo.getCpDeviceId()).series(deviceInfo.getSeries()).category(deviceInfo.getCategory()).build();
            IoTRequestV1 ioTRequestV1 = new IoTRequestV1(data, function);

            rootJson.put("data", new Gson().toJson(ioTRequestV1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.disconnectDevice(rootJson.toString());
    }


    @Override
    protected void queryDeviceData(String appidStr) {
        // After stop or updateDevice, a completed connection ends here without any callback, and
        // no data query is sent.
        if (!clientActive) {
            VHomeLog.logDebug("LifesenseProxy", "onConnected, but client call release already");
            return;
        }
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("action", "RingDeviceHandler.queryDeviceData");
            Function function = Function.newBuilder().action("RingDeviceHandler.queryDeviceData").build();
            BluetoothDeviceInfo data = BluetoothDeviceInfo.newBuilder().uuid(deviceInfo.getCpDeviceId()).series(deviceInfo.getSeries()).category(deviceInfo.getCategory()).build();
            IoTRequestV1 ioTRequestV1 = new IoTRequestV1(data, function);

            rootJson.put("data", new Gson().toJson(ioTRequestV1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.queryDeviceData(rootJson.toString());
    }


    @Override
    protected void onDisconnected() {
        VHomeLog.logDebug("LifesenseProxy", "disconnected done");
    }

    @Override
    public void queryStatus(SportCallback callback) {
        synchronized (lock) {
            // A call while not connected gets -12 "disconnected" and sends nothing; a null
            // callback skips this check and the request still goes out.
            if (state != STATE_CONNECTED && callback != null) {
                callback.onResult(-12, "disconnected");
                return;
            }

            if (isStarting() && callback != null) {
                callback.onResult(-12, "sdk starting");
                return;
            }
        }

        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("action", "RingDeviceHandler.queryDeviceStatus");
            Function function = Function.newBuilder().action("RingDeviceHandler.queryDeviceStatus").build();
            BluetoothDeviceInfo data = BluetoothDeviceInfo.newBuilder().uuid(deviceInfo.getCpDeviceId()).series(deviceInfo.getSeries()).category(deviceInfo.getCategory()).build();
            IoTRequestV1 ioTRequestV1 = new IoTRequestV1(data, function);

            rootJson.put("data", new Gson().toJson(ioTRequestV1));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both success and error go through onResult, and a timeout gets no reply at all.
        QuickAppServer.quickAppInput("LifesenseProxy", rootJson.toString(), pluginInfo.getRpkPackageName(), new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int code, String s) throws RemoteException {
                // This is the method parameter captured by the stub, not the proxy's callback
                // field, so start and updateDevice calls do not redirect it.
                if (callback != null) {
                    callback.onResult(code, s);
                }
            }

            @Override
            public void onError(int code, String s) throws RemoteException {
                if (callback != null) {
                    callback.onResult(code, s);
                }
            }

            @Override
            public void onTimeout(int code, String s) throws RemoteException {

            }
        });
    }

    @Override
    public void queryBattery(SportCallback callback) {
        synchronized (lock) {
            // The same connection gate as queryStatus: -12 "disconnected" and no request unless
            // connected.
            if (state != STATE_CONNECTED && callback != null) {
                callback.onResult(-12, "disconnected");
                return;
            }

            if (isStarting() && callback != null) {
                callback.onResult(-12, "sdk starting");
                return;
            }
        }

        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put("action", "RingDeviceHandler.realBattery");
            Function function = Function.newBuilder().action("RingDeviceHandler.realBattery").build();
            BluetoothDeviceInfo data = BluetoothDeviceInfo.newBuilder().uuid(deviceInfo.getCpDeviceId()).series(deviceInfo.getSeries()).category(deviceInfo.getCategory()).build();
            IoTRequestV1 ioTRequestV1 = new IoTRequestV1(data, function);

            rootJson.put("data", new Gson().toJson(ioTRequestV1));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Like queryStatus, this bypasses the base state machine and answers the given callback
        // directly.
        QuickAppServer.quickAppInput("LifesenseProxy", rootJson.toString(), pluginInfo.getRpkPackageName(), new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int code, String s) throws RemoteException {
                if (callback != null) {
                    // Battery success is delivered as data through onData, unlike status, which
                    // uses onResult.
                    callback.onData(s);
                }
            }

            @Override
            public void onError(int code, String s) throws RemoteException {
                if (callback != null) {
                    callback.onResult(code, s);
                }
            }

            // A timeout gets no reply to the caller.
            @Override
            public void onTimeout(int code, String s) throws RemoteException {

            }
        });
    }
}
