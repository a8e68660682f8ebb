/*
 * Classifies the active network into this class's own type codes and derives a yes/no availability
 * check from that code. Both methods query the ConnectivityManager system service on every call
 * and keep no state.
 */
package com.vivo.vhome.connectcenter.card.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";
    public static final int NETWORK_TYPE_NULL = 1;
    public static final int NETWORK_TYPE_MOBILE = 2;
    public static final int NETWORK_TYPE_WIFI = 3;
    public static final int NETWORK_TYPE_BLUETOOTH = 4;

    /**
     * Returns NETWORK_TYPE_NULL when the service or the active network info is missing, or the
     * network is not in the CONNECTED state.
     */
    public static int getNetworkConnectType(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    int nType = networkInfo.getType();
                    switch (nType) {
                        case ConnectivityManager.TYPE_MOBILE:
                            return NETWORK_TYPE_MOBILE;
                        case ConnectivityManager.TYPE_WIFI:
                            return NETWORK_TYPE_WIFI;
                        case ConnectivityManager.TYPE_BLUETOOTH:
                            return NETWORK_TYPE_BLUETOOTH;
                        // Any other connected type, such as ethernet, is reported as
                        // NETWORK_TYPE_NULL as well.
                        default:
                            return NETWORK_TYPE_NULL;
                    }
                }
            }
        }
        return NETWORK_TYPE_NULL;
    }


    /**
     * 判断当前网络是否可用
     * @param context 上下文
     * @return 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        int state = getNetworkConnectType(context);
        // Because unrecognized connected types also map to NETWORK_TYPE_NULL, a connected ethernet
        // link counts as unavailable here.
        return state != NetworkUtils.NETWORK_TYPE_NULL;
    }

}
