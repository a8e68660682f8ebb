/*
 * Drives a device plugin through IotController in three asynchronous steps: send the account id,
 * read the list of added devices, then request heart-rate data. Each step starts from the previous
 * step's success callback, and errors and timeouts from any step go straight to the caller's
 * callback. The singleton keeps the parsed device list and the initialized flag, so after one
 * setup has completed, data requests go directly to the last step and the stored list supplies
 * category and connection type.
 */
package com.vivo.vhome.sporthealth.miao;

import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.utils.Hex;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.component.account.AccountFacade;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.iot.CipherHelper;
import com.vivo.vhome.iot.IotController;
import com.vivo.vhome.utils.VHomeLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiaoManager {

    private final static String TAG = "MiaoManager";

    /**
     * Devices parsed from the getAddedDeviceInfo reply; added only in parseDeviceList under the
     * instance lock, read under that lock in buildRequestJson, and never cleared.
     */
    private List<DeviceInfo> mList;

    /**
     * Volatile so the unlocked checks in initPlugin and fetchData see the value set under the lock
     * in queryDeviceInfo.
     */
    private volatile boolean initialized = false;

    private MiaoManager() {
        mList = new ArrayList<>();
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * loading makes that happen once.
     */
    public static class InstanceHolder {
        private static MiaoManager INSTANCE = new MiaoManager();
    }

    public static MiaoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Both data kinds go through fetchData, which sets up first if needed; INIT runs setup alone.
     * A null type throws NullPointerException from the switch.
     */
    public void dispatch(MiaoRequest request, IVOptCallback callback) {
        switch (request.getType()) {
            case DATA_CURRENT:
            case DATA_HISTORY:
                fetchData(request, callback);
                break;
            case INIT:
                initPlugin(request, callback);
                break;
            default:
                break;
        }
    }

    private void initPlugin(final MiaoRequest request, final IVOptCallback callback) {
        VHomeLog.logVerbose(TAG, "MiaoManager is init =" + initialized);
        // Once set up this returns at once without calling the callback, so an INIT request only
        // gets a reply while setup is still pending.
        if (initialized) {
            return;
        }
        JSONObject json = new JSONObject();
        String openId = AccountFacade.getInstance().getOpenId();
        VHomeLog.logVerbose(TAG, "openId=" + openId);
        try {
            // With no openId the setAccount JSON is sent empty; otherwise the UTF-8 bytes are
            // encrypted by CipherHelper and sent as hex.
            if (!TextUtils.isEmpty(openId)) {
                CipherHelper ch = new CipherHelper(VHomeApplication.getInstance());
                byte[] encryptData = ch.encode(openId.getBytes("UTF-8"));
                String encryptOpenId = Hex.bytesToHex(encryptData);
                json.put("iotOpenId", encryptOpenId);
            }
        } catch (Exception e) {
            VHomeLog.logError(TAG, e.getMessage());
            // Any failure while encoding puts a fixed hex value under iotOpenId instead, so
            // setAccount still goes ahead.
            try {
                json.put("iotOpenId", "0028000000007fe695770001186a6e6973676d61696e40636f6d2e7669766f2e76686f6d6500020541ed40258ef5affc26a2177b7e1a3fea8259c8c7260e9bec32f5317183edbd86");
            } catch (JSONException e1) {
                VHomeLog.logError(TAG, e1.getMessage());
            }
        }
        // The reply payload is only logged; success alone moves setup on to queryDeviceInfo, which
        // carries the original callback.
        invokePlugin("MiaoPlusHandler.setAccount", request.getDevice(), request.getPlugin(), json, new IVOptCallback.Stub() {

            @Override
            public void onSccuess(int i, String s) {
                if (VHomeLog.DEBUG_ENABLED) {
                    VHomeLog.logVerbose(TAG, "invokeInitPlugin onSccuess s=" + s);
                }
                queryDeviceInfo(request, callback);
            }

            @Override
            public void onError(int i, String s) throws RemoteException {
                callback.onError(i, s);
            }

            @Override
            public void onTimeout(int i, String s) throws RemoteException {
                callback.onTimeout(i, s);
            }
        });
    }

    /**
     * Asks the plugin for the devices added under the request device's series and, on success,
     * passes the raw reply string to the callback.
     */
    private void queryDeviceInfo(final MiaoRequest request, final IVOptCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceSeries", request.getDevice().getSeries());
            invokePlugin("MiaoPlusHandler.getAddedDeviceInfo", request.getDevice(), request.getPlugin(), json, new IVOptCallback.Stub() {
                @Override
                public void onSccuess(int i, String s) throws RemoteException {
                    if (VHomeLog.DEBUG_ENABLED) {
                        VHomeLog.logVerbose(TAG, "invokeDeviceInfo  onSccuess s=" + s);
                    }
                    // Only the first setup to finish parses the device list; it is set before the
                    // caller is notified. Until then every fetch repeats the whole setup.
                    synchronized (MiaoManager.this) {
                        if (!initialized) {
                            parseDeviceList(s);
                            initialized = true;
                        }
                    }
                    callback.onSccuess(i, s);
                }

                @Override
                public void onError(int i, String s) throws RemoteException {
                    VHomeLog.logError(TAG, "onError s=" + s);
                    callback.onError(i, s);
                }

                @Override
                public void onTimeout(int i, String s) throws RemoteException {
                    VHomeLog.logError(TAG, "onTimeout s=" + s);
                    callback.onTimeout(i, s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The original request is kept for queryData, while a fresh INIT request with the same device
     * and plugin drives setup.
     */
    private void fetchData(final MiaoRequest request, final IVOptCallback callback) {
        VHomeLog.logVerbose(TAG, "init=" + initialized);
        if (!initialized) {
            MiaoRequest initRequest = new MiaoRequest();
            initRequest.setType(MiaoEnum.INIT);
            initRequest.setDevice(request.getDevice());
            initRequest.setPlugin(request.getPlugin());
            // On setup success its reply string is ignored and queryData runs; setup errors and
            // timeouts end the fetch.
            initPlugin(initRequest, new IVOptCallback.Stub() {

                @Override
                public void onSccuess(int i, String s) {
                    if (VHomeLog.DEBUG_ENABLED) {
                        VHomeLog.logVerbose(TAG, "invokeInitPlugin  onSccuess s= " + s);
                    }
                    queryData(request, callback);
                }

                @Override
                public void onError(int i, String s) throws RemoteException {
                    VHomeLog.logError(TAG, "onError s=" + s);
                    callback.onError(i, s);
                }

                @Override
                public void onTimeout(int i, String s) throws RemoteException {
                    VHomeLog.logError(TAG, "onTimeout s=" + s);
                    callback.onTimeout(i, s);
                }
            });
        } else {
            queryData(request, callback);
        }
    }

    /**
     * An empty or null reply string produces no callback at all.
     */
    private void queryData(final MiaoRequest request, final IVOptCallback callback) {
        JSONObject reqDataObj = buildRequestJson(request);
        if (VHomeLog.DEBUG_ENABLED) {
            VHomeLog.logVerbose(TAG, "invokeDataPlugin=" + reqDataObj);
        }
        invokePlugin("MiaoPlusHandler.getData", request.getDevice(), request.getPlugin(), reqDataObj, new IVOptCallback.Stub() {
            @Override
            public void onSccuess(int i, String s) throws RemoteException {
                if (VHomeLog.DEBUG_ENABLED) {
                    VHomeLog.logVerbose(TAG, "invokeData  onSccuess i = " + i + " s= " + s);
                }
                if (!TextUtils.isEmpty(s)) {
                    switch (i) {
                        case 1:
                            callback.onSccuess(i, s);
                            break;
                        case 200:
                            // 仅在结果包含心率数据时回调
                            try {
                                JSONObject obj = new JSONObject(s);
                                JSONArray array = obj.optJSONArray("data");
                                // Forwards s once, at the first entry with functionId 8, so data
                                // of [{functionId:3},{functionId:8}] reports once and a list
                                // without 8 reports nothing. A reply with no data array leaves
                                // array null, and the resulting exception is caught and logged,
                                // again with no callback.
                                for (int j = 0; j < array.length(); j++) {
                                    if (array.getJSONObject(j).optInt("functionId") == 8) {
                                        callback.onSccuess(i, s);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                VHomeLog.logError(TAG, "invokeData  onSccuess exp= " + e);
                            }
                            break;
                        // The caller learns the code but gets no payload.
                        default:
                            callback.onSccuess(i, "");
                            break;
                    }
                }
            }

            @Override
            public void onError(int i, String s) throws RemoteException {
                VHomeLog.logError(TAG, "onError i=" + i + "s=" + s);
                callback.onError(i, s);
            }

            @Override
            public void onTimeout(int i, String s) throws RemoteException {
                VHomeLog.logError(TAG, "onTimeout i=" + i + "+s=" + s);
                callback.onTimeout(i, s);
            }
        });
    }

    /**
     * Every plugin action in this class leaves through here, with the callback handed to
     * IotController as given.
     */
    private void invokePlugin(String action, DeviceInfo deviceInfo, PluginInfo pluginInfo, JSONObject jsonObject, IVOptCallback callback) {
        IotController.getInstance().invokePluginActionWithData(action, deviceInfo, pluginInfo, jsonObject, callback);
    }


    /**
     * Appends one DeviceInfo per element of data; every field is required, so a missing or
     * mistyped field throws, stops the loop there and keeps the entries already added. The caller
     * marks setup done even then.
     */
    private void parseDeviceList(String s) {
        try {
            JSONObject obj = new JSONObject(s);
            JSONArray array = obj.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                DeviceInfo device = new DeviceInfo();
                JSONObject jsonObj = array.getJSONObject(i);
                device.setCategory(jsonObj.getString("deviceCategory"));
                device.setName(jsonObj.getString("deviceName"));
                device.setSeries(jsonObj.getString("deviceSeries"));
                device.setCpDeviceId(jsonObj.getString("deviceUuid"));
                device.setNetworkConfigMode(jsonObj.getInt("connectType"));
                mList.add(device);
            }
        } catch (JSONException e) {
            VHomeLog.logError(TAG, "exp" + e.getMessage());
        }
    }

    /**
     * If a put throws, the partly filled object is still returned.
     */
    private JSONObject buildRequestJson(MiaoRequest miaoRequest) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("functionId", 8);
            switch (miaoRequest.getType()) {
                case DATA_CURRENT:
                    // 实时数据
                    requestJson.put("isCurrent", 0);
                    requestJson.put("startTime", "0");
                    requestJson.put("endTime", "0");
                    break;
                case DATA_HISTORY:
                    // 历史数据
                    requestJson.put("isCurrent", 1);
                    // formatDate(7) starts at midnight six days back and formatDate(0) ends at
                    // 24:00:00 today, so today counts as the seventh day.
                    requestJson.put("startTime", formatDate(7));
                    requestJson.put("endTime", formatDate(0));
                    break;
                default:
                    break;
            }
            requestJson.put("interval", "0");
            JSONObject deviceJson = new JSONObject();
            DeviceInfo matchDevice = null;
            // Same lock as the device-list write; TextUtils.equals treats two null ids as equal.
            synchronized (this) {
                for (int i = 0; i < mList.size(); i++) {
                    DeviceInfo deviceInfo = mList.get(i);
                    if (TextUtils.equals(deviceInfo.getCpDeviceId(), miaoRequest.getDevice().getCpDeviceId())) {
                        matchDevice = deviceInfo;
                        break;
                    }
                }
            }
            // Without a match, deviceCategory and connectType are left out; the remaining fields
            // come from the request's own device.
            if (matchDevice != null) {
                deviceJson.put("deviceCategory", matchDevice.getCategory());
                deviceJson.put("connectType", matchDevice.getNetworkConfigMode());
            }
            deviceJson.put("deviceSeries", miaoRequest.getDevice().getSeries());
            deviceJson.put("deviceUuid", miaoRequest.getDevice().getCpDeviceId());
            deviceJson.put("linkType", 1);
            deviceJson.put("type", 0);
            deviceJson.put("sdkFrom", 1);
            // Each FunctionEntry becomes one object in list order; a null list sends an empty
            // array.
            JSONArray functionsArray = new JSONArray();
            if (miaoRequest.getFunctions() != null) {
                for (int i = 0; i < miaoRequest.getFunctions().size(); i++) {
                    FunctionEntry entry = miaoRequest.getFunctions().get(i);
                    JSONObject entryJson = new JSONObject();
                    entryJson.put("dataSource", entry.getDataSource());
                    entryJson.put("functionId", entry.getFunctionId());
                    entryJson.put("functionName", entry.getFunctionName());
                    functionsArray.put(entryJson);
                }
            }
            deviceJson.put("functions", functionsArray);
            requestJson.put("deviceInfo", deviceJson);
        } catch (JSONException e) {
            VHomeLog.logError(TAG, "exp=" + e.getMessage());
        }
        return requestJson;
    }

    /**
     * Local time: a positive count moves back day - 1 days and appends 00:00:00, so 1 is today's
     * start and 7 is six days ago; zero or less gives today with 24:00:00.
     */
    private String formatDate(int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (day > 0) {
            // .../00:00:00
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -(day - 1));
            return sdf.format(calendar.getTime()) + "/00:00:00";
        } else {
            // .../24:00:00
            return sdf.format(new Date()) + "/24:00:00";
        }
    }
}
