/*
 * Static helpers for the connect-center cards. They map between IoT ids and ids that carry the
 * IOT_ prefix, format temperatures, report device connection and power state through a lazily
 * created ConnectCenterApi, and build event-tracker maps for card clicks, operation results and
 * the add-device page. Event ids come from CCConstant.DATA_REPORT, and for card events
 * fromConnectCenter decides whether the CONNECT or the CONTROL id is used. showControlToast uses
 * the same test to either show a toast here or hand the message to the connect center.
 */
package com.vivo.vhome.connectcenter.card;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vivo.connbase.connectcenter.CallbackResult;
import com.vivo.connbase.connectcenter.ConnectCenterApi;
import com.vivo.connectcenter.ConnCenterCardSdk;
import com.vivo.connectcenter.common.CommonConstant;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCUtils {
    private static String TAG = "CCUtils";
    /**
     * Created on the first reportDevice call and reused by later ones.
     */
    private static ConnectCenterApi sConnectCenterApi;

    /**
     * The folder, ending in '/', that keeps the camera card's latest snapshot.
     */
    public static String getCameraShotPath(Context context) {
        return context.getCacheDir().getAbsolutePath() + "/camera_shot/";
    }

    public static String getTemperature(float temp) {
        // String.valueOf gives a decimal form and the regex strips an optional point with trailing
        // zeros: 25.0f gives "25", 20.0f gives "20", and 25.5f stays "25.5".
        return String.valueOf(temp).replaceAll("\\.?0*$", "");
    }

    public static String getIotDeviceId(String ccDeviceId) {
        // For example "IOT_123" gives "123"; ids without the IOT prefix come back unchanged.
        if (ccDeviceId.startsWith(CCConstant.CC_TYPE_IOT)) {
            return ccDeviceId.replace(CCConstant.CC_TYPE_IOT + "_", "");
        }

        return ccDeviceId;
    }

    /**
     * Inverse of getIotDeviceId: "123" gives "IOT_123".
     */
    public static String getCCDeviceId(String iotDeviceId) {
        return CCConstant.CC_TYPE_IOT + "_" + iotDeviceId;
    }

    /**
     * Subscribes deviceId with
     * {"connections":[{"connectType":"CLOUD","state":connectState}],"usingState":{"serviceId":"cloud_power","state":1
     * or 0}}. The result callback is ignored, and any exception is logged rather than thrown.
     */
    public static void reportDevice(String deviceId, int connectState, boolean isPowerOn) {
        if (sConnectCenterApi == null) {
            sConnectCenterApi = ConnectCenterApi.createApi(CommonConstant.CONTEXT);
        }

        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();

            JSONObject obj = new JSONObject();
            obj.put("connectType", "CLOUD");
            obj.put("state", connectState);
            array.put(obj);
            json.put("connections", array);

            JSONObject statusObj = new JSONObject();
            statusObj.put("serviceId", "cloud_power");
            if (isPowerOn) {
                statusObj.put("state", 1);
            } else {
                statusObj.put("state", 0);
            }
            json.put("usingState", statusObj);

        } catch (JSONException e) {
            VHomeLog.c(TAG, "[JSONException], e = ", e);
        }

        VHomeLog.a(TAG, "[reportDevice], deviceId = " + deviceId + ", json = " + json);

        try {
            sConnectCenterApi.subscribe(deviceId, json.toString(), new CallbackResult.CallbackResultStub() {
                @Override
                public void onCallbackResult(int code, String code1) throws RemoteException {

                }
            });

        } catch (Exception e) {
            VHomeLog.c(TAG, "[reportBusinessInfo], e = ", e);
        }
    }


    /**
     * deviceProperty must be non-null, since its class, brand and model fields are read directly.
     */
    public static void reportCardClick(String fun, String dataFrom, String deviceId,
                                       CCCardDeviceProperty deviceProperty, boolean opentStatus) {

        HashMap<String, String> map = new HashMap<>();
        map.put("dv_ty", deviceProperty.className);
        map.put("dv_bd", deviceProperty.manufacturerName);
        map.put("dv_model", deviceProperty.nameEn);
        map.put("dv_id", getIotDeviceId(deviceId));

        map.put("dv_status", opentStatus ? "on" : "ok");
        map.put("dv_fold", "open");

        map.put("fun", fun);

        // The 亮度 and 温度 functions always report operate_fun 1; other functions report 2 when
        // opentStatus is true and 1 when it is false.
        if (TextUtils.equals(fun, "亮度") || TextUtils.equals(fun, "温度")) {
            map.put("operate_fun", "1");
        } else {
            map.put("operate_fun", opentStatus ? "2" : "1");
        }

        VHomeLog.a(TAG, "[reportCardClick], map = " + map +", loadingType = " + dataFrom);

        if (fromConnectCenter(dataFrom)) {
            ConnCenterCardSdk.onEventTracker(CCConstant.DATA_REPORT.ID_CONNECT_CARD_CLICK, map);
        } else {
            ConnCenterCardSdk.onEventTracker(CCConstant.DATA_REPORT.ID_CONTROL_CARD_CLICK, map);
        }

    }

    public static void reportCardClickResult(String fun, String dataFrom, String deviceId,
                                             CCCardDeviceProperty deviceProperty,
                                             boolean opentStatus, long duration, int errorCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dv_ty", deviceProperty.className);
        map.put("dv_bd", deviceProperty.manufacturerName);
        map.put("dv_model", deviceProperty.nameEn);
        map.put("dv_id", getIotDeviceId(deviceId));

        map.put("fun", fun);

        if (TextUtils.equals(fun, "亮度") || TextUtils.equals(fun, "温度")) {
            map.put("operate_fun", "1");
        } else {
            map.put("operate_fun", opentStatus ? "2" : "1");
        }

        // Only errorCode 200 counts as success. For example, 500 reports result fail with
        // fail_reason_app "500"; dur is added either way.
        boolean success = (errorCode == HttpURLConnection.HTTP_OK);
        map.put("result", success ? "suc" : "fail");
        if (!success) {
            map.put("fail_reason_app", String.valueOf(errorCode));
        }
        map.put("dur", String.valueOf(duration));

        VHomeLog.a(TAG, "[reportCardClickResult], map = " + map + ", loadingType = " + dataFrom);

        if (fromConnectCenter(dataFrom)) {
            ConnCenterCardSdk.onEventTracker(CCConstant.DATA_REPORT.ID_CONNECT_OPERATE_RESULT, map);
        } else {
            ConnCenterCardSdk.onEventTracker(CCConstant.DATA_REPORT.ID_CONTROL_OPERATE_RESULT, map);
        }
    }

    // Room ids -1, -1000 and 0 carry no room name to show
    public static String getCCRoomName(DeviceInfo deviceInfo) {
        // A null device also yields an empty name.
        if (deviceInfo == null) {
            return "";
        }

        if (deviceInfo.getRoomId() == -1
                || deviceInfo.getRoomId() == -1000
                || deviceInfo.getRoomId() == 0) {
            return "";
        } else {
            return deviceInfo.getRoomName();
        }
    }

    /**
     * deviceInfo may be null, in which case only page_type and fun are sent; dv_id is the device
     * uid with the IOT_ prefix.
     */
    public static void reportAddDevice(Context ctx, DeviceInfo deviceInfo, int funtion) {
        HashMap<String, String> map = new HashMap<>();

        if (deviceInfo != null) {
            map.put("dv_ty", deviceInfo.getClassName());
            map.put("dv_bd", deviceInfo.getManufacturerName());
            map.put("dv_model", deviceInfo.getNameEn());
            map.put("dv_id", getCCDeviceId(deviceInfo.getDeviceUid()));
        }

        map.put("page_type", "智能家居设备页");

        map.put("fun", String.valueOf(funtion));

        VHomeLog.a(TAG, "[reportAddDevice], map = " + map);

        ConnCenterCardSdk.reportLocalProcessEventTracker(ctx, CCConstant.DATA_REPORT.ID_ADD_DEVICE_CLICK, map);
    }


    /**
     * Unlike reportAddDevice, this method reads deviceInfo without a null check, so callers must
     * pass one; fail_reason_app is added only when opentStatus is false.
     */
    public static void reportAddDeviceResult(Context ctx, DeviceInfo deviceInfo, boolean opentStatus, int errorCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("dv_ty", deviceInfo.getClassName());
        map.put("dv_bd", deviceInfo.getManufacturerName());
        map.put("dv_model", deviceInfo.getNameEn());
        map.put("dv_id", getCCDeviceId(deviceInfo.getDeviceUid()));

        map.put("result", opentStatus ? "suc" : "fail");
        if (!opentStatus) {
            map.put("fail_reason_app", String.valueOf(errorCode));
        }

        VHomeLog.a(TAG, "[reportAddDeviceResult], map = " + map);

        ConnCenterCardSdk.reportLocalProcessEventTracker(ctx, CCConstant.DATA_REPORT.ID_ADD_DEVICE_RESULT, map);
    }


    /**
     * Each device becomes one map in dv_list, with not-added devices first under dv_status "0" and
     * added ones under "1". Lists that CollectionUtils reports empty add nothing, and dv_id here
     * is the raw device uid without the IOT_ prefix.
     */
    public static void reportAddActivityExposure(Context ctx, List<DeviceInfo> notAddDevices,
                                                 List<DeviceInfo> addDevices) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "智能家居设备页");

        //增加查看设备状态
        Map<String, String> dvmap;
        List<Map<String, String>> dvList = new ArrayList<>();

        if (!CollectionUtils.isCollectionEmpty(notAddDevices)) {
            for (DeviceInfo dv : notAddDevices) {
                dvmap = new HashMap<>();
                dvmap.put("dv_ty", dv.getClassName());
                dvmap.put("dv_bd", dv.getManufacturerName());
                dvmap.put("dv_model", dv.getNameEn());
                dvmap.put("dv_id", dv.getDeviceUid());
                dvmap.put("dv_name", dv.getName());
                dvmap.put("dv_status", "0");
                dvList.add(dvmap);
            }
        }

        if (!CollectionUtils.isCollectionEmpty(addDevices)) {
            for (DeviceInfo dv : addDevices) {
                dvmap = new HashMap<>();
                dvmap.put("dv_ty", dv.getClassName());
                dvmap.put("dv_bd", dv.getManufacturerName());
                dvmap.put("dv_model", dv.getNameEn());
                dvmap.put("dv_id", dv.getDeviceUid());
                dvmap.put("dv_name", dv.getName());
                dvmap.put("dv_status", "1");
                dvList.add(dvmap);
            }
        }

        // Gson turns the list into one string so it fits the String-valued map.
        map.put("dv_list", new Gson().toJson(dvList));

        VHomeLog.a(TAG, "[reportAddActivityExposure], map = " + map);

        ConnCenterCardSdk.reportLocalProcessEventTracker(ctx, CCConstant.DATA_REPORT.ID_ADD_DEVICE_EXPOSURE, map);
    }

    /**
     * TextUtils.equals is null-safe: only the exact value LOADING_FROM_CONNECT_CENTER counts, and
     * null or any other value takes the control path.
     */
    private static boolean fromConnectCenter(String dataFrom) {
        return TextUtils.equals("LOADING_FROM_CONNECT_CENTER", dataFrom);
    }

    /**
     * From the connect center the toast is shown with ctx; otherwise the text is put in a Bundle
     * under toast_msg and passed to ConnCenterCardSdk.toConnectCenter with code 2.
     */
    public static void showControlToast(Context ctx, String dataFrom, String toastMsg) {
        if (fromConnectCenter(dataFrom)) {
            Toast.makeText(ctx, toastMsg, Toast.LENGTH_SHORT).show();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("toast_msg", toastMsg);
            ConnCenterCardSdk.toConnectCenter(2, bundle);
        }
    }
}
