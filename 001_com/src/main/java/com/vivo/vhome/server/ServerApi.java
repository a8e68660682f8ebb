package com.vivo.vhome.server;

import com.vivo.vhome.db.DeviceInfo;

import java.util.ArrayList;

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
     * The daily-active report: the app's entry point goes to the DAU API as the action.
     */
    public static void reportDau(String appFrom, CodeCallback callback) {
        uploadVhomeStartAsync(appFrom, callback);
    }
}
