/*
 * Answers connectivity questions through ConnectivityManager and tags download parameter maps with
 * a fresh request id. The general and wifi checks inspect only the active network and report false
 * when the context, manager or network info is null, while the mobile check looks the mobile
 * network up directly.
 */
package com.vivo.hybrid.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;
import java.util.UUID;

public class NetworkUtils {

    /**
     * 网络是否可用
     * @return 网络可用返回ture，否则返回false
     */
    public static boolean isNetworkAvailabe(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null) {
                // Uses isAvailable, which tells whether connectivity is possible, not whether a
                // connection is established.
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * wifi是否可用
     * @return wifi可用返回ture，否则返回false
     */
    public static boolean isWifiAvailabe(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Only the active network is checked, so when the active network is of another type
            // the result is false.
            if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI ) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public static boolean isMobileConnected(Context ctx) {
        ConnectivityManager connMgr = (ConnectivityManager)ctx.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Queries the mobile network by type, whether or not it is the active one, and requires an
        // established connection.
        NetworkInfo mobNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobNetInfo != null? mobNetInfo.isConnected() : false;
    }

    /**
     * 为下载参数添加随机的 requestId
     */
    public static Map<String, String> addRequestId(Map<String, String> downloadParams, String tag) {
        String requestId = UUID.randomUUID().toString();
        // Changes and returns the caller's own map; an existing requestId entry is overwritten,
        // and tag only labels the log line.
        downloadParams.put("requestId", requestId);
        LogUtils.i(tag, "add requestId for download url, requestId= " + requestId);
        return downloadParams;
    }
}
