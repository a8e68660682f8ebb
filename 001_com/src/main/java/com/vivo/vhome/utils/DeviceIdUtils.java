package com.vivo.vhome.utils;

import android.text.TextUtils;

import com.vivo.deviceid.IdentifierHelper;

import java.util.UUID;

/**
 * 设备唯一标识获取工具类
 *
 */
public class DeviceIdUtils {
    private static String imei = "";
    private static String emmcId = "";
    private static final String EMMC_ID_KEY = "emmcid";

    /**
     * Cached in memory after the first non-empty result. On Android 10+ with identifier support,
     * it uses that id, or the value stored in prefs, or a random UUID if both are empty, and
     * stores it in prefs. Otherwise, or
     * on error, it falls back to the telephony helper.
     */
    public static String getImei() {
        if(!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            if (HomeSettings.isAndroidTenOrAbove() && IdentifierHelper.isSupported(AppContext.context)) {
                String idm = IdentifierHelper.getDeviceId(AppContext.context);
                if(TextUtils.isEmpty(idm)) {
                    idm = PrefsUtils.getString("i", "");
                }
                if(TextUtils.isEmpty(idm)) {
                    idm = UUID.randomUUID().toString();
                }
                if(!TextUtils.isEmpty(idm)) {
                    PrefsUtils.setString("i", idm);
                    imei = idm;
                    return idm;
                }
            }
        } catch(Exception e) {
            VHomeLog.logErrorWithThrowable("ImeiUtils", "getImei:", e);
        }
        imei = ReflectHelper.FtTelephonyHelper.getImei();
        return imei;
    }

    public static String getEmmcId() {
        // Tries the UFS id, then the eMMC CID. A hit is trimmed and kept in memory and prefs.
        // Skipped when prefs already hold a value.
        if(TextUtils.isEmpty(emmcId)) {
            emmcId = PrefsUtils.getString(EMMC_ID_KEY, "");
        }
        if(TextUtils.isEmpty(emmcId)) {
            String emmcid = IoUtils.readFileToString("/sys/ufs/ufsid");
            if (TextUtils.isEmpty(emmcid)) {
                emmcid = IoUtils.readFileToString("/sys/block/mmcblk0/device/cid");
            }
            if (!TextUtils.isEmpty(emmcid)) {
                emmcid = emmcid.trim();
                PrefsUtils.setString(EMMC_ID_KEY, emmcid);
                emmcId = emmcid;
            }
        }
        return emmcId;
    }
}
