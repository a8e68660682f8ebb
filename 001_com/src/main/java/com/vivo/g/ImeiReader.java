package com.vivo.g;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Phone identity for the account SDK's requests.
 */
public final class ImeiReader {
    private ImeiReader() {
    }

    /**
     * The IMEI, or "" when the phone has none or the app may not read it.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            AccountSdkLog.logException("d", "getImei", e);
            return "";
        }
    }
}
