package com.vivo.agentsdk.util;

import android.content.Context;

/**
 * Connection checks of the account and speech code; the types are those of NetworkUtil2
 * (0 none, 1 mobile, 2 Wi-Fi).
 */
public class NetworkClass {
    public static boolean isNetWorkConnected(Context context) {
        return NetworkUtil2.isNetworkConnected(context);
    }

    public static int getConnectionType(Context context) {
        return NetworkUtil2.getNetworkType(context);
    }
}
