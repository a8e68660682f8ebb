package com.vivo.ic.crashcollector.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.ic.crashcollector.CrashCollector;

/**
 * The device id sent with the records: from Q on the host's OAID adapter, before Q the IMEI.
 */
public final class ImeiProvider {
    private ImeiProvider() {
    }

    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            com.vivo.upgradelibrary.utils.AdapterAndroidQ adapter = CrashCollector.getInstance().mAdapterAndroidQ;
            String oaid = adapter == null ? null : adapter.getOaid();
            return oaid == null ? "" : oaid;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
