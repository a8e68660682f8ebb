/*
 * Reads the device's active network through ConnectivityManager, either once at construction for
 * getNetworkType or afresh on each static isNetworkAvailable call. Any failure to reach the
 * service yields null network info, which counts as no network.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
    /**
     * Snapshot taken in the constructor and never refreshed, so getNetworkType reports the state
     * at construction time.
     */
    private NetworkInfo mNetworkInfo = null;

    public NetworkStatus(Context context) {
        this.mNetworkInfo = getActiveNetworkInfo(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo nwi = getActiveNetworkInfo(context);
        return isNetworkInfoUsable(nwi);
    }

    /**
     * 无活动网络时返回-1.
     */
    public int getNetworkType() {
        return (mNetworkInfo != null) ? mNetworkInfo.getType()
                : -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        NetworkInfo ni = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                ni = cm.getActiveNetworkInfo();
            }
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable("", "", e);
        }
        return ni;
    }

    private static boolean isNetworkInfoUsable(NetworkInfo ni) {
        if (ni != null) {
            // Either flag is enough, so a network that is available but not yet connected still
            // counts as usable.
            return ni.isConnected() || ni.isAvailable();
        }
        return false;
    }
}
