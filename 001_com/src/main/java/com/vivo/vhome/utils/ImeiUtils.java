/*
 * Supplies a device identifier and a storage-chip ID, caching each in a static field. getImei
 * tries its sources in order. When OsUtils2.isVivoDevice() is false it takes the Android ID.
 * Otherwise it tries the VAID from IdentifierManager on Android Q or later, saving it to
 * preferences, then the Android ID, then a telephony helper, and it never returns null. While the
 * user-instructions page is still to be shown, it returns only what is already cached and queries
 * nothing.
 */
package com.vivo.vhome.utils;

import android.text.TextUtils;

import com.vivo.identifier.IdentifierManager;
import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.device.DeviceIdUtils;

/**
 * 获取IMEI
 */
public class ImeiUtils {
    private static String TAG = "ImeiUtils";

    private static String imei = "";
    private static String emmcId = "";

    public static String getImei() {
        if (VHomeLog.debugBuild) {
            VHomeLog.logDebug(TAG, "imei = " + imei);
        }

        // 需要展示用户指引页时，直接返回当前已有的值
        if (VHomeUtils.isShowUserInstructions()) {
            if(imei == null){
              imei = "";
            }
            return imei;
        }
        // On these devices the Android ID is read again on every call and replaces whatever was
        // cached.
        if (!OsUtils2.isVivoDevice()) {
            imei = DeviceIdUtils.getAndroidId(VHomeApplication.getInstance());
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            // Any exception from the identifier lookup is only logged, and the method falls
            // through to the Android ID and telephony sources.
            if(VHomeUtils.isAndroidQOrLater()) {
                if(IdentifierManager.isSupported(AppContextHolder.appContext)) {
                    String vaid = IdentifierManager.getVAID(AppContextHolder.appContext);
                    if (!TextUtils.isEmpty(vaid)) {
                        SharedPreferencesUtils.putString3("i", vaid);
                        imei = vaid;
                        return imei;
                    }
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "getImei:", e);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceIdUtils.getAndroidId(VHomeApplication.getInstance());
        }
        if (TextUtils.isEmpty(imei)) {
            imei = ReflectHelper.FtTelephonyHelper.getImei();
            if(imei == null){
                imei = "";
            }
        }
        return imei;
    }

    /**
     * Looks first in the field, then in preferences, then in the sysfs file. A value that is found
     * is trimmed, which removes whitespace such as a trailing newline, and is then written back to
     * preferences and the field. If every source is empty it returns "" and tries again on the
     * next call.
     */
    public static String getEmmcId() {
        if (TextUtils.isEmpty(emmcId)) {
            String eMMCid = SharedPreferencesUtils.getString4("emmcid", "");
            if (TextUtils.isEmpty(eMMCid)) {
                eMMCid = IoUtils.readFileToString("/sys/block/mmcblk0/device/cid");
            }
            if (!TextUtils.isEmpty(eMMCid)) {
                eMMCid = eMMCid.trim();
                SharedPreferencesUtils.putString3("emmcid", eMMCid);
                emmcId = eMMCid;
            }
        }
        return emmcId;
    }
}
