/*
 * Inspects the device's network state through Android system services. getNetWorkType names the
 * active network as Wi-Fi, 2G, 3G or 4G, while getConnectionType reduces it to one of the
 * CONNECTION_TYPE codes that NetworkChangeReceiver broadcasts and NetEnvironmentParamsManager
 * compares. getWifiSSID reads the connected SSID without its quotes, getDns lists DNS servers from
 * getprop output or, failing that, from ConnectivityManager link properties, and computeUrlString
 * and computeRequest build a bare GET for a scheme and domain. The methods are static and share no
 * state apart from mWifiSSID, which holds the last SSID read.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import okhttp3.Request;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.List;

/**
 *  @ModuleName: NetworkUtils.java
 *  @Description: 检测网络是否正常
 */
public class NetworkUtils {

    /**
     * Mobile subtype codes matched in getNetWorkType's switch next to the TelephonyManager
     * constants.
     */
    private static final int NETWORK_TYPE_GSM = 16;

    private static final int NETWORK_TYPE_TD_SCDMA = 17;

    private static final int NETWORK_TYPE_IWLAN = 18;
    /**
     * Overwritten by each successful getWifiSSID read.
     */
    private static String mWifiSSID = "";
    private static final String TAG = "NetworkUtils";

    //静态常量，用于 NetEnvironmentParamsManager 中获取 当前网络状态是什么
    /**
     * 未知 or 没有网络连接
     */
    public static final int CONNECTION_TYPE_NULL = 0;
    //移动网络
    public static final int CONNECTION_TYPE_MOBILE = 1;
    //WIFI
    public static final int CONNECTION_TYPE_WIFI = 2;
    //Bluetooth
    public static final int CONNECTION_TYPE_BLUETOOTH = 3;
    //ETHERNET
    public static final int CONNECTION_TYPE_ETHERNET = 4;
    //MOBILE_DUN
    public static final int CONNECTION_TYPE_MOBILE_DUN = 5;


    /**
     * 获取网络状态
     *
     * @return String
     */

    public static String getNetWorkType(Context context) {
        // "UNKNOWN" is returned for a null context and for any connection that is neither Wi-Fi
        // nor a recognized mobile subtype, while an absent or unavailable network returns "".
        String netType = "UNKNOWN";
        if (context == null) {
            return netType;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            netType = "";
            return netType;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            //wifi状态
            netType = "Wi-Fi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            //移动网络
            switch (info.getSubtype()) {
                // Subtypes map to generations by listing; example: NETWORK_TYPE_LTE gives "4G" and
                // NETWORK_TYPE_HSPA gives "3G".
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case NETWORK_TYPE_GSM:
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case NETWORK_TYPE_TD_SCDMA:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                case NETWORK_TYPE_IWLAN:
                    return "4G";
                default:
                    //联通的3G包括 WCDMA或HSDPA或HSUPA网络制式，电信的3G包括CDMA20001X（CDMA）网络制式和EVDO（CDMA2000）系列网络制式
                    String subTypeName = info.getSubtypeName();
                    // An unlisted subtype is still called 3G when its name is TD-SCDMA, WCDMA or
                    // CDMA2000 in any letter case; otherwise the switch ends and "UNKNOWN" is
                    // returned.
                    if (subTypeName.equalsIgnoreCase("TD-SCDMA") ||
                            subTypeName.equalsIgnoreCase("WCDMA") ||
                            subTypeName.equalsIgnoreCase("CDMA2000")) {
                        return "3G";
                    }
            }
        }
        return netType;
    }

    /**
     * @return int CONNECTION_TYPE_MOBILE 当前为数据网络接入
     * CONNECTION_TYPE_WIFI 当前为WiFi网络接入
     * CONNECTION_TYPE_BLUETOOTH 当前为蓝牙接入
     * CONNECTION_TYPE_ETHERNET 当前为以太网接入
     * CONNECTION_TYPE_MOBILE_DUN 当前为 MOBILE_DUN 接入
     * CONNECTION_TYPE_NULL : 未知 or 没有网络连接
     * Description: 判断当前网络的接入方式, 并返回整型标识。
     */
    public static int getConnectionType(Context context) {
        if (context == null) {
            return CONNECTION_TYPE_NULL;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        try {
            // A failed query is logged and then treated the same as no active network.
            netInfo = connectMgr == null ? null : connectMgr.getActiveNetworkInfo();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        if (netInfo == null) {
            //未知
            return CONNECTION_TYPE_NULL;
        }
        // Only a fully CONNECTED network counts; CONNECTING or DISCONNECTING states return 0,
        // which NetworkChangeReceiver delivers as a disconnect.
        if (netInfo.getState() != NetworkInfo.State.CONNECTED) {
            //没有网络连接
            return CONNECTION_TYPE_NULL;
        }
        // Each platform type maps to one code; example: TYPE_WIFI gives 2, and any type not listed
        // below gives 0.
        int netType = netInfo.getType();
        if ((netType == ConnectivityManager.TYPE_WIFI)) {
            return CONNECTION_TYPE_WIFI;
        }
        if (netType == ConnectivityManager.TYPE_MOBILE) {
            return CONNECTION_TYPE_MOBILE;
        }
        if (netType == ConnectivityManager.TYPE_BLUETOOTH) {
            return CONNECTION_TYPE_BLUETOOTH;
        }
        if (netType == ConnectivityManager.TYPE_ETHERNET) {
            return CONNECTION_TYPE_ETHERNET;
        }
        if (netType == ConnectivityManager.TYPE_MOBILE_DUN) {
            return CONNECTION_TYPE_MOBILE_DUN;
        }
        return CONNECTION_TYPE_NULL;

    }

    /**
     * @return String   Wifi 的 ssid，获取不到时返回 "unknown-wifi"
     * @Description: 获取 wifi 名称：getWifiSSID
     */
    public static String getWifiSSID(Context mContext) {
        // Without ACCESS_WIFI_STATE nothing is queried and "unknown-wifi" is returned, so
        // NetEnvironmentParamsManager hashes that fixed text.
        if (checkPermission(Manifest.permission.ACCESS_WIFI_STATE, mContext)) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                //Error: Wifi 获取为空
                return "unknown-wifi";
            }
            WifiInfo wifiInfo;
            try {
                wifiInfo = wifiManager.getConnectionInfo();
            } catch (Exception e) {
                // After an exception getConnectionInfo is tried a second time; only a second
                // failure gives up.
                try {
                    wifiInfo = wifiManager.getConnectionInfo();
                } catch (Exception ex) {
                    //Error : 获取 wifiinfo 失败
                    return "unknown-wifi";
                }
            }
            if (wifiInfo != null) {
                // The platform wraps an SSID readable as text in double quotes, so they are
                // stripped; example: Home inside quotes becomes Home.
                mWifiSSID = deleteLeftRightMarginalQuotaChar(wifiInfo.getSSID().trim());
                return mWifiSSID;
            }

        }

        return "unknown-wifi";
    }

    private static boolean checkPermission(String permission, Context context) {
        // Asks PackageManager whether this app's own package holds the permission; any result
        // other than PERMISSION_GRANTED counts as missing.
        PackageManager localPackageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        int code = localPackageManager.checkPermission(permission, packageName);
        if (code == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private static String deleteLeftRightMarginalQuotaChar(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int firstQuote = str.indexOf("" + '"');
        int lastQuote = str.lastIndexOf("" + '"');
        // One pair is removed only when the first and last characters are both quotes with
        // something between; example: quoted ab, length 4, gives ab, while two bare quotes, length
        // 2, come back unchanged.
        if (firstQuote == 0 && lastQuote == str.length() - 1 && str.length() >= 3) {
            return str.substring(1, str.length() - 1);
        }
        return str;
    }

    /**
     * Get DNS Server ,Maybe Multiple
     *
     * @return DNS Server with format of "dns1 / dns2 / dns3"
     */
    public static String getDns(Context context) {
        // getprop output is preferred; ConnectivityManager is consulted only when it yields no
        // servers.
        String[] dnsServers = getDnsFromCommand();
        if (null == dnsServers || dnsServers.length == 0) {
            dnsServers = getDnsFromConnectionManager(context);
        }
        StringBuffer dnsInfo = new StringBuffer();

        if (dnsServers != null) {
            // Every server, including the last, is followed by " / "; example: servers a and b
            // give "a / b / ", and none gives "".
            for (int i = 0; i < dnsServers.length; i++) {
                dnsInfo.append(dnsServers[i]);
                dnsInfo.append(" / ");

            }
        }

        return dnsInfo.toString();
    }

    /**
     * Get DNS Server from getprop,Maybe Multiple
     *
     * @return DNS Server Array
     */

    private static String[] getDnsFromCommand() {
        //Create List To Store DNS Server

        List<String> dnsServers = new LinkedList<String>();
        java.lang.Process groperties = null;
        LineNumberReader lnrReader = null;

        try {

            //Run Getprop
            groperties = Runtime.getRuntime().exec("getprop");

            // Reads the standard output of the getprop process started just above, one property
            // per line.
            InputStream inputStream = groperties.getInputStream();

            //Read All Line
            lnrReader = new LineNumberReader(new InputStreamReader(inputStream));

            String line;

            while (null != (line = lnrReader.readLine())) {

                //Each Line Has The Form "[key]: [value]"
                int separatorIndex = line.indexOf("]: [");
                // Example: for "[k.dns1]: [v]" the separator sits at index 7, so the key is
                // characters 1 to 6, k.dns1, and the value runs from index 11 up to the final
                // bracket, v.
                if (separatorIndex == -1) {
                    continue;
                }

                //Key Between The Left Brackets
                String key = line.substring(1, separatorIndex);

                //Value Between The Right Brackets
                String value = line.substring(separatorIndex + 4, line.length() - 1);

                //Save To List
                if (key.endsWith(".dns") || key.endsWith(".dns1") || key.endsWith(".dns2") ||
                        key.endsWith(".dns3") || key.endsWith(".dns4")) {
                    // Only keys ending in .dns or .dns1 to .dns4 reach here, and their empty
                    // values are skipped before parsing.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    // Check IP address (v4 or v6)
                    InetAddress ia = InetAddress.getByName(value);
                    // The value goes through InetAddress to get its address text; if getByName
                    // throws, the catch below ends the scan while servers already found are kept.
                    if (null == ia) {
                        continue;
                    }
                    String dnsIP = ia.getHostAddress();
                    // If found DNS
                    if (null != dnsIP && 0 < dnsIP.length()) {
                        dnsServers.add(dnsIP);
                    } else {
                        continue;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lnrReader != null) {
                try {
                    lnrReader.close();
                } catch (Exception ignored) {
                }
            }
            if (groperties != null) {
                // The process is destroyed in finally so getprop never outlives the call, even
                // after an exception.
                groperties.destroy();
            }
        }
        // Return DNS
        return dnsServers.isEmpty() ? new String[0] :
                dnsServers.toArray(new String[dnsServers.size()]);
    }

    /**
     * The API level check inside keeps these Lollipop-only calls from running on older devices,
     * which get an empty array.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String[] getDnsFromConnectionManager(Context context) {
        List<String> dnsList = new LinkedList<String>();

        try {
            int sdkInt = android.os.Build.VERSION.SDK_INT;
            if (sdkInt >= 21) {
                if (context == null) {
                    return new String[0];
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return new String[0];
                }
                NetworkInfo activeNetworkInfo = connectivityManager
                        .getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    return new String[0];
                }
                // Every network of the same type as the active one contributes its servers, so two
                // Wi-Fi networks would both be listed; other types are skipped.
                Network[] allNetwork = connectivityManager.getAllNetworks();
                for (Network network : allNetwork) {
                    NetworkInfo networkInfo = connectivityManager
                            .getNetworkInfo(network);
                    if (networkInfo == null
                            || networkInfo.getType() != activeNetworkInfo
                            .getType()) {
                        continue;
                    }
                    LinkProperties linkProperties = connectivityManager
                            .getLinkProperties(network);
                    List<InetAddress> dnsServers = linkProperties
                            .getDnsServers();
                    for (InetAddress inetAddress : dnsServers) {
                        dnsList.add(inetAddress.getHostAddress());
                    }
                }
            }
        } catch (Exception e) {
            // An exception keeps whatever servers were gathered before it.
            e.printStackTrace();
        }

        return dnsList.isEmpty() ? new String[0] : dnsList.toArray(
                new String[dnsList.size()]);
    }

    public static String computeUrlString(String domain, String scheme) {
        if (isValidScheme(scheme) && isValidDomain(domain)) {
            return scheme + "://" + domain + "/";
        } else {
            return "";
        }
    }

    /**
     * 最简单的请求对象，只有一个url
     *
     * @param domain 域名
     * @param scheme http 或者 https
     * @return 构建好的请求，url 不合法时返回 null
     */
    public static Request computeRequest(String domain, String scheme) {
        String urlString = computeUrlString(domain, scheme);
        if (!TextUtils.isEmpty(urlString)) {
            // Request.Builder.url still throws IllegalArgumentException when OkHttp cannot parse
            // the URL, because the domain is only checked for emptiness.
            Request request = new Request.Builder()
                    .url(urlString).get().build();
            return request;
        } else {
            return null;
        }
    }

    /**
     * 判断是否有网络连接
     *
     * @param context 上下文
     * @return bool true 网络正常， false 网络断开
     */
    public static boolean isNetworkConnected(Context context) {
        boolean isNetworkConnected = false;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                // Uses isAvailable, not the CONNECTED state that getConnectionType requires, so
                // the two methods can disagree while a network is still connecting.
                isNetworkConnected = networkInfo.isAvailable();
            }
        }
        return isNetworkConnected;
    }

    private static boolean isValidScheme(String scheme) {
        return "http".equals(scheme) || "https".equals(scheme);
    }

    private static boolean isValidDomain(String domain) {
        return !TextUtils.isEmpty(domain);
    }

}
