/*
 * Static helpers for the HA flow. They launch HABindActivity with a bind code, read the code from
 * a scanned JSON string, map a product id to a class id, open the device detail page, and test a
 * DeviceInfo against fixed package name, manufacturer id and class id values. isHASupport reads a
 * dynamic config switch.
 */
package com.vivo.vhome.ha;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.vhome.config.DynamicConfigManager;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ui.IotDeviceConfigurationActivity;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.VHomeLog;

import org.json.JSONObject;

public class HAUtils {
    private static final String TAG = "HAUtils";

    /**
     * Does nothing for a null context; the code is passed on as is, and HABindActivity itself
     * finishes if the code is empty.
     */
    public static void startBind(Context context, String haBindCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HABindActivity.class);
        intent.putExtra(HAConstant.IntentExtra.EXTRA_BIND_CODE, haBindCode);
        IntentUtils2.startActivitySafely(context, intent);
    }

    /**
     * Returns the ha_bind_code string from a JSON scan result, or null on any exception, such as
     * text that is not JSON or lacks that key.
     */
    public static String parseBindCode(String scanResult) {
        try {
            JSONObject jsonObject = new JSONObject(scanResult);
            return jsonObject.getString("ha_bind_code");
        } catch (Exception e) {
            VHomeLog.logDebugWithThrowable(TAG, "[parseBindCode] error ", e);
        }
        return null;
    }


    public static long haDeviceClassId(String productId) {
        // 0x35 is the same class id that isHABridgeDevice requires, so the gateway product id
        // yields a class id that passes that part of the check; any other id, null included, gives
        // 0.
        return TextUtils.equals(HAConstant.HA_GATEWAY_DEVICE_ID, productId) ? 0x35L : 0L;
    }


    /**
     * Puts all arguments as extras for IotDeviceConfigurationActivity; nothing is started when the
     * context or the device is null.
     */
    public static void gotoDeviceDetail(final Context context, DeviceInfo deviceInfo, int rs, String iotAppFrom, long connTime, boolean isFromPointMarket, boolean isOwnerBound) {
        if (context == null || deviceInfo == null) {
            return;
        }
        VHomeLog.logVerbose(TAG, "gotoDeviceDetail");
        // Open the device detail page for the bound device
        Intent intent = new Intent();
        intent.setClass(context, IotDeviceConfigurationActivity.class);
        intent.putExtra("is_from_point_market", isFromPointMarket);
        intent.putExtra("rs", rs);
        intent.putExtra("iot_app_from", iotAppFrom);
        intent.putExtra("device_item", deviceInfo);
        intent.putExtra("config_time", connTime);
        intent.putExtra("is_bound", isOwnerBound);
        IntentUtils2.startActivitySafely(context, intent);
    }

    /**
     * Is it a HA bridge device
     */
    public static boolean isHABridgeDevice(DeviceInfo deviceInfo) {
        return TextUtils.equals("com.iot.ha", deviceInfo.getRpkPackageName()) && deviceInfo.getClassId() == 0x35L && TextUtils.equals("joviIotPlat", deviceInfo.getManufacturerId());
    }

    /**
     * Whether it is a HA curtain device
     */
    public static boolean isHACurtainDevice(DeviceInfo deviceInfo) {
        return TextUtils.equals("com.iot.ha", deviceInfo.getRpkPackageName()) && deviceInfo.getClassId() == 0x1eL && TextUtils.equals("joviIotPlat", deviceInfo.getManufacturerId());
    }

    /**
     * Matches on package name and manufacturer id only, so bridges and curtains also count; the
     * two checks above add a class id test.
     */
    public static boolean isHADevice(DeviceInfo deviceInfo) {
        return TextUtils.equals("com.iot.ha", deviceInfo.getRpkPackageName()) && TextUtils.equals("joviIotPlat", deviceInfo.getManufacturerId());
    }
    /**
     * Reads the switch from DynamicConfigManager on every call and logs it; nothing is cached
     * here.
     */
    public static boolean isHASupport() {
        boolean isHaCanShow = DynamicConfigManager.getInstance().isHaShowEnabled(AppContextHolder.appContext);
        VHomeLog.logVerbose(TAG, "[KEY_HA_SHOW_SWITCH] currentValue:" + isHaCanShow);
        return isHaCanShow;
    }
}
