/*
 * Stores debug settings and per-device ordering in SharedPreferences. Single-value debug settings
 * live in the default preferences under fixed keys. Message ids and pull times are stored per
 * token by appending the token to a base key. Device order values live in two separate named
 * files, one for overall order and one for order within a room, each keyed by device id. Reads
 * fall back to a fixed default when nothing is stored, and writes use apply, so they persist
 * asynchronously.
 */
package com.vivo.vhome.debug.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.ArrayList;

public class DebugPreferences {

    public static String getServer(Context context) {
            // An empty string means no server has been stored.
            return getPreferences(context).getString(KEY_SERVER, "");

    }

    public static void setServer(Context context, String server) {
        getPreferences(context).edit().putString(KEY_SERVER, server).apply();
    }

    public static String getDebugPackage(Context context) {

            return getPreferences(context).getString(KEY_DEBUG_PACKAGE, "");

    }

    public static void setDebugPackage(Context context, String debugPackage) {
        getPreferences(context).edit().putString(KEY_DEBUG_PACKAGE, debugPackage).apply();
    }

    public static String getPlatformPackage(Context context) {

            // Falls back to a fixed package name when none was stored.
            return getPreferences(context).getString(KEY_PLATFORM_PACKAGE, "com.vivo.vhome");

    }

    public static void setPlatformPackage(Context context, String platformPackage) {
        getPreferences(context).edit().putString(KEY_PLATFORM_PACKAGE, platformPackage).apply();
    }

    public static boolean isReloadPackage(Context context) {

            return getPreferences(context).getBoolean(KEY_RELOAD_PACKAGE, false);

    }

    public static boolean isUseAdb(Context context) {

            // Unlike the other boolean flags here, adb use defaults to true.
            return getPreferences(context).getBoolean(KEY_USE_ADB, true);

    }

    public static String getSerialNumber(Context context) {

            return getPreferences(context).getString(KEY_SERIAL_NUMBER, "");

    }

    public static void setSerialNumber(Context context, String serialNumber) {
        getPreferences(context).edit().putString(KEY_SERIAL_NUMBER, serialNumber).apply();
    }

    public static boolean isWaitDevtools(Context context) {

            return getPreferences(context).getBoolean(KEY_WAIT_DEVTOOLS, false);
    }

    public static void setDebugRpkPath(Context context, String path) {
        getPreferences(context).edit().putString(KEY_DEBUG_RPK_PATH, path).apply();
    }

    /**
     * All single-value settings share the app's default preferences file, so their key names must
     * not collide with other keys in that file.
     */
    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setLastMsgId(Context context, String token, long value) {
        // The stored id only moves forward. With 10 stored, passing 8 or 10 changes nothing, while
        // passing 11 stores 11. When nothing is stored the comparison is against -1, so any
        // non-negative id is saved. An empty token is never stored.
        if (!TextUtils.isEmpty(token) && value > getLastMsgId(context, token)) {
            // The key is the base key followed directly by the token; for token "abc" it is
            // "last_msg_idabc", so each token keeps its own counter.
            getPreferences(context).edit().putLong(KEY_LAST_MSG_ID + token, value).apply();
        }
    }

    public static long getLastMsgId(Context context, String token) {
        if (!TextUtils.isEmpty(token)) {
            // -1 stands for nothing stored or an empty token, and it sits below any valid id.
            return getPreferences(context).getLong(KEY_LAST_MSG_ID + token, -1);
        }
        return -1;
    }

    public static void setLastMsgPullTime(Context context, String token, long value) {
        if (!TextUtils.isEmpty(token)) {
            // Unlike setLastMsgId, this overwrites the stored time unconditionally.
            getPreferences(context).edit().putLong(KEY_LAST_MSG_PULL_TIME + token, value).apply();
        }
    }

    public static long getLastMsgPullTime(Context context, String token) {
        if (!TextUtils.isEmpty(token)) {
            return getPreferences(context).getLong(KEY_LAST_MSG_PULL_TIME + token, -1);
        }
        return -1;
    }


    public static void saveOrderIds(Context context, ArrayList<DeviceInfo> deviceInfos) {
        // The instanceof check skips null entries. A null list throws NullPointerException.
        for (Object object : deviceInfos){
            if (object instanceof DeviceInfo) {
                DeviceInfo deviceInfo = (DeviceInfo)object;
                saveOrderId(context,deviceInfo);
            }
        }
    }

    public static void saveOrderId(Context context, DeviceInfo deviceInfo) {
        String userToken = deviceInfo.getOpenId();
        String deviceId = deviceInfo.getCpDeviceId();
        long orderId = deviceInfo.getOrderId();
        // Both ids must be non-empty, yet only the device id forms the key. Entries with the same
        // device id therefore overwrite each other whatever their open id.
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(deviceId)) {
            // Overall order lives in its own private file named "device_order", not in the default
            // preferences.
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DEVICE_ORDER, Context.MODE_PRIVATE);
            sharedPreferences.edit().putLong(deviceId, orderId).apply();
        }
    }


    public static long getOrderId(Context context, DeviceInfo deviceInfo) {
        String userToken = deviceInfo.getOpenId();
        String deviceId = deviceInfo.getCpDeviceId();
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(deviceId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DEVICE_ORDER, Context.MODE_PRIVATE);
            // Returns -1 when either id is empty or no order was saved for this device.
            return sharedPreferences.getLong(deviceId,-1);
        }
        return -1;
    }


    public static void saveOrderIdsInRoom(Context context, ArrayList<DeviceInfo> deviceInfos) {
        for (Object object : deviceInfos){
            if (object instanceof DeviceInfo) {
                DeviceInfo deviceInfo = (DeviceInfo)object;
                saveOrderIdInRoom(context,deviceInfo);
            }
        }
    }

    public static void saveOrderIdInRoom(Context context, DeviceInfo deviceInfo) {
        String userToken = deviceInfo.getOpenId();
        String deviceId = deviceInfo.getCpDeviceId();
        long orderId = deviceInfo.getOrderIdInRoom();
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(deviceId)) {
            // Room order is kept in a separate file, so one device id can hold both an overall
            // order and a room order.
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DEVICE_ORDER_IN_ROOM, Context.MODE_PRIVATE);
            sharedPreferences.edit().putLong(deviceId, orderId).apply();
        }
    }


    public static long getOrderIdInRoom(Context context, DeviceInfo deviceInfo) {
        String userToken = deviceInfo.getOpenId();
        String deviceId = deviceInfo.getCpDeviceId();
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(deviceId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DEVICE_ORDER_IN_ROOM, Context.MODE_PRIVATE);
            return sharedPreferences.getLong(deviceId,-1);
        }
        return -1;
    }

    public static void removeOrderId(Context context, DeviceInfo deviceInfo) {
        String userToken = deviceInfo.getOpenId();
        String deviceId = deviceInfo.getCpDeviceId();
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(deviceId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DEVICE_ORDER, Context.MODE_PRIVATE);
            // This clears only the overall order; the room order stays until removeOrderIdInRoom
            // is called.
            sharedPreferences.edit().remove(deviceId).apply();
        }
    }

    public static void removeOrderIdInRoom(Context context, DeviceInfo deviceInfo) {
        String userToken = deviceInfo.getOpenId();
        String deviceId = deviceInfo.getCpDeviceId();
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(deviceId)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_DEVICE_ORDER_IN_ROOM, Context.MODE_PRIVATE);
            sharedPreferences.edit().remove(deviceId).apply();
        }
    }

    public static boolean updateOrderIdInRoom(DeviceInfo deviceInfo, int roomId, int i) {
        // When the device's room differs from roomId, the device gets a new room order of the
        // current time plus i. Callers looping with i = 0, 1, 2 at time 1000 get 1000, 1001 and
        // 1002, which are distinct and increasing. The method returns whether a new order was
        // assigned; it does not change the device's room id.
        if (deviceInfo.getRoomId() != roomId) {
            deviceInfo.setOrderIdInRoom(System.currentTimeMillis() + i);
            // Uses the context held by AppContextHolder because this method takes no Context
            // parameter.
            saveOrderIdInRoom(AppContextHolder.sContext, deviceInfo);
            return true;
        }
        return false;
    }


    private static SharedPreferences getDeviceIdPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }


    public static void setDeviceId(Context context, int value) {
        // Written to the default preferences under "debug.deviceId", the same file used by
        // getPreferences.
        getDeviceIdPreferences(context).edit().putInt(KEY_DEFAULT_DEVICEID, value).apply();
    }

    public static final String KEY_SERVER = "server";
    public static final String KEY_DEBUG_PACKAGE = "debug_package";
    public static final String KEY_PLATFORM_PACKAGE = "platform_package";
    public static final String KEY_RELOAD_PACKAGE = "reload_package";
    public static final String KEY_USE_ADB = "use_adb";
    public static final String KEY_WAIT_DEVTOOLS = "wait_devtools";
    public static final String KEY_LAST_MSG_ID = "last_msg_id";
    public static final String KEY_SERIAL_NUMBER = "serial_number";
    public static final String KEY_DEBUG_RPK_PATH = "debug_rpk_path";
    public static final String KEY_LAST_MSG_PULL_TIME = "last_msg_pull_time";

    public static final String KEY_DEVICE_ORDER = "device_order";
    public static final String KEY_DEVICE_ORDER_IN_ROOM = "device_order_in_room";
    public static final String KEY_DEFAULT_DEVICEID = "debug.deviceId";
}
