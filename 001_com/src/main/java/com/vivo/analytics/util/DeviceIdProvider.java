package com.vivo.analytics.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.deviceid.UniqueIdHelper;

/**
 * The phone's IMEI and device id for the report's common params. The IMEI is the default value
 * where the app may not read it.
 */
final class DeviceIdProvider {
    static final String DEFAULT_IMEI = "123456789012345";

    private DeviceIdProvider() {
    }

    static String readImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return TextUtils.isEmpty(imei) ? DEFAULT_IMEI : imei;
        } catch (Exception e) {
            return DEFAULT_IMEI;
        }
    }

    /**
     * The system's device id (UDID), or null where the device-id service is absent.
     */
    static String readDeviceId(Context context) {
        try {
            return UniqueIdHelper.getUDID(context);
        } catch (Exception e) {
            return null;
        }
    }
}
