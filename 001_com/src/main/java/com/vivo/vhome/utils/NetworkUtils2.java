/*
 * Sorts the current connection into the small integer codes documented on getNetworkType and
 * builds the connection checks and error texts on top of them. getNetworkType uses the app-wide
 * context and the active NetworkInfo, with a NetworkCapabilities probe as the way to detect
 * Ethernet. getNetworkTypeByContext takes a caller's context, also requires the CONNECTED state
 * and has no Ethernet case. The error-text methods choose a string resource by connectivity first
 * and code 408 second.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.vivo.vhome.R;

/**
 * 网络工具类
 *
 */
public class NetworkUtils2 {

    /**
     * 获取网络类型
     *
     * @return 网络类型：1 未连接或其他，2 移动数据，3 WiFi，4 蓝牙，9 有线网
     */
    public static int getNetworkType() {
        // Starting at 1 means a missing manager, no active network or an unlisted type all read as
        // not connected.
        int networkType = 1;
        Context appContext = AppContextHolder.appContext;
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                // The state is read but discarded, so an active network counts by its type even
                // when not CONNECTED, unlike getNetworkTypeByContext.
                info.getState();
                int type = info.getType();
                if (ConnectivityManager.TYPE_WIFI == type) {
                    networkType = 3;
                } else if (ConnectivityManager.TYPE_MOBILE == type) {
                    networkType = 2;
                } else if (ConnectivityManager.TYPE_BLUETOOTH == type) {
                    networkType = 4;
                }
            }
            // Ethernet is probed only when the NetworkInfo type matched none of the three cases
            // above.
            if (1 == networkType && isEthernetConnected(appContext)) {
                networkType = 9;
            }
        }
        return networkType;
    }


    public static boolean isEthernetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            Network activeNetwork = cm.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                if (caps != null) {
                    // True when the active network carries an Ethernet transport; a null manager,
                    // network or capabilities gives false.
                    return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            }
        }
        return false;
    }
    
    public static int getNetworkTypeByContext(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                // Any state other than CONNECTED, such as CONNECTING, gives 1 before the type is
                // examined.
                if (state != NetworkInfo.State.CONNECTED) {
                    return 1;
                }
                int type = networkInfo.getType();

                if (ConnectivityManager.TYPE_WIFI == type) {
                    return 3;
                }

                if (ConnectivityManager.TYPE_MOBILE == type) {
                    return 2;
                }

                if (ConnectivityManager.TYPE_BLUETOOTH == type) {
                    return 4;
                }
            }
        }
        // There is no Ethernet probe here, so a wired-only connection gives 1 from this method but
        // 9 from getNetworkType.
        return 1;
    }

    /**
     * 判断网络连接状态
     */
    public static boolean isNetworkConnected() {
        // Anything other than 1 counts, so Bluetooth (4) and Ethernet (9) are treated as connected
        // too.
        return getNetworkType() != 1;
    }
    public static boolean isNetworkConnectedByContext(Context context) {
        return getNetworkTypeByContext(context) != 1;
    }

    /**
     * 判断 wifi 或有线网是否连接
     */
    public static boolean isWifiOrEthernetConnected() {
        int networkType = getNetworkType();
        return networkType == 3 || networkType == 9;
    }

    /**
     * 判断手机数据是否连接
     */
    public static boolean isMobileConnected() {
        return getNetworkType() == 2;
    }

    /**
     * 获取网络错误提示
     * @param code 错误码
     * @return 错误文案
     */
    public static String getNetworkErrorTip(int code) {
        // Both text methods check connectivity first, so 408 selects the instability text only
        // while a network is present. The two methods differ only in the final fallback string.
        if (!isNetworkConnected()) {
            // 网络错误
            return AppContextHolder.appContext.getString(R.string.network_error_tips);
        }

        if (code == 408) {
            // 网络不稳定
            return AppContextHolder.appContext.getString(R.string.toast_network_instability);
        }

        // 网络错误
        return AppContextHolder.appContext.getString(R.string.network_error_tips);
    }

    public static String getNetworkErrorMessage(int code) {
        if (!isNetworkConnected()) {
            // 网络错误
            return AppContextHolder.appContext.getString(R.string.network_error_tips);
        }

        if (code == 408) {
            // 网络不稳定
            return AppContextHolder.appContext.getString(R.string.toast_network_instability);
        }

        // 网络异常，暂无数据
        return AppContextHolder.appContext.getString(R.string.toast_network_exception_no_data);
    }

    // 刷新WiFi列表时是否暂停（配网切换网络期间）
    private static volatile boolean refreshBlocked = false;

    public static boolean isRefreshBlocked() {
        return refreshBlocked;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isWifiConnected() {
        // Only code 3 counts; wired connections are covered by isWifiOrEthernetConnected instead.
        return getNetworkType() == 3;
    }

    /**
     * Mobile data is the metered network.
     */
    public static boolean isMeteredNetwork() {
        // The answer is just getNetworkType() == 2, so WiFi and Ethernet are never treated as
        // metered.
        return isMobileConnected();
    }
}
