package com.vivo.vhome.server;

import com.vivo.vhome.db.DeviceInfo;

import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.server.response.BaseDataResponse;
import com.vivo.vhome.server.response.Environment;
import com.vivo.vhome.server.response.EnvironmentRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server calls under the names the device-authorization and environment pages use; the calls
 * themselves are RequestHelper's.
 */
public class ServerApi extends RequestHelper {

    /**
     * Receives only the result code of a device list call.
     */
    public interface DeviceCallback extends CodeCallback {
    }

    public static void mergeDevice(String manufacturerId, ArrayList<DeviceInfo> deviceInfos, DeviceCallback callback) {
        queryMergeDevice(manufacturerId, deviceInfos, callback);
    }

    public static void queryDeviceList(String openId, String token, int roomId, ArrayList<DeviceInfo> localDevices,
            DeviceCallback callback) {
        queryDevices(openId, token, roomId, localDevices, callback);
    }

    /**
     * Saves the rooms and names of the listed devices.
     */
    public static void saveDeviceList(String openId, String token, ArrayList<DeviceInfo> deviceInfos,
            DeviceCallback callback) {
        batchModifyDevice(openId, token, deviceInfos, callback);
    }

    /**
     * The home's environment values and the devices that can measure each. The callback gets the
     * server code and an EnvironmentRes (its data null when the reply had none).
     */
    public static void requestEnvironments(String openId, String token, final ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        postData(50, params, new TypeToken<List<Environment>>() { }.getType(),
                new DataCallback<List<Environment>>() {
                    @Override
                    public void onResponse(BaseDataResponse<List<Environment>> response) {
                        EnvironmentRes res = new EnvironmentRes();
                        res.setCode(response.getCode());
                        res.setMsg(response.getMsg());
                        res.setData(response.getData());
                        callback.onResponse(response.getCode(), res);
                    }
                });
    }

    /**
     * Sets the source devices of the temperature and humidity values. The callback gets the server
     * code and the reply as a BaseResponse.
     */
    public static void uploadEnvironmentSetting(String openId, String token, long temperatureDeviceId,
            long humidityDeviceId, final ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("vivoOpenId", openId);
        params.put("vivoToken", token);
        params.put("temperatureDeviceId", temperatureDeviceId);
        params.put("humidityDeviceId", humidityDeviceId);
        postData(51, params, Object.class, new DataCallback<Object>() {
            @Override
            public void onResponse(BaseDataResponse<Object> response) {
                callback.onResponse(response.getCode(), response);
            }
        });
    }

    /**
     * The daily-active report: the app's entry point goes to the DAU API as the action.
     */
    public static void reportDau(String appFrom, CodeCallback callback) {
        uploadVhomeStartAsync(appFrom, callback);
    }
}
