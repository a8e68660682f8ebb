package com.vivo.vcodecommon.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.vcode.fbe.DirectBootCompat;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isWifi(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isWifi() {
        Context context = DirectBootCompat.getGlobalContext();
        return context != null && isWifi(context);
    }

    /**
     * The active network of the SDK's context: 1 Wi-Fi, 0 mobile, -1 none or unknown.
     */
    public static int getNetWorkType() {
        Context context = DirectBootCompat.getGlobalContext();
        if (context == null) {
            return -1;
        }
        if (isWifi(context)) {
            return 1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : -1;
    }
}
