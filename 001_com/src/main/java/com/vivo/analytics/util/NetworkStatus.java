package com.vivo.analytics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStatus {
    private NetworkStatus() {
    }

    /**
     * The active network's ConnectivityManager type (TYPE_WIFI is 1), -1 when not connected.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != -1;
    }

    private static NetworkInfo getActiveInfo(Context context) {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtil.e("NetworkStatus", "getActiveNetworkInfo", e);
            return null;
        }
    }
}
