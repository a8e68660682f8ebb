package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.text.TextUtils;

/**
 * The id that tells this device apart in the engine's parameters ("unique_id"): the IMEI when it
 * was set, else the Android id that DeviceInfo3 read.
 */
public final class DeviceIdProvider {

    private DeviceIdProvider() {
    }

    public static String getUniqueId(Context context) {
        DeviceInfo3 info = Environment2.getInstance(context).getDeviceInfo();
        return TextUtils.isEmpty(info.getImei()) ? info.getUid() : info.getImei();
    }
}
