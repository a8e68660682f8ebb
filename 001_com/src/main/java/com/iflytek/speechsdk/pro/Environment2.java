/*
 * Keeps one process-wide environment object that adds a session id, an app id and a DeviceInfo3 to
 * the base app and screen facts. getInstance builds it from the application context of the first
 * caller, and the context passed on later calls is ignored. The two static helpers describe the
 * current network for callers that hold only a Context, and they never touch the instance.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class Environment2 extends BaseEnvironment {
    /**
     * volatile so that threads passing the unlocked first check in getInstance see a fully
     * constructed object.
     */
    private static volatile Environment2 instance = null;
    private String sessionId = null;
    private DeviceInfo3 deviceInfo = null;

    private Environment2(Context ctx) {
        super(ctx);
        deviceInfo = new DeviceInfo3(ctx);

        // A failing init is only logged; the instance is still created, and getDeviceInfo returns
        // that object even when init threw.
        try {
            deviceInfo.init(ctx);
        } catch (Exception e2) {
            SpeechSuiteLog.logException("Environment", e2);
        }
    }

    public static Environment2 getInstance(Context ctx) {
        if (null == instance) {
            synchronized (Environment2.class) {
                if (null == instance) {
                    // Storing the application context instead of ctx keeps the singleton from
                    // holding on to an Activity.
                    instance = new Environment2(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Passes the application context of ctx on to the base implementation.
     */
    @Override
    public void updateConfiguration(Configuration config, Context ctx) {
        super.updateConfiguration(config, ctx.getApplicationContext());
    }

    public void setAppId(String id) {
        // Writes the protected field declared in BaseEnvironment; nothing is checked, so null or
        // empty ids are stored as given.
        appId = id;
    }

    public String getAppId() {
        return appId;
    }

    public DeviceInfo3 getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 获取当前会话id
     * 
     * @return 当前会话id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 设置当前会话id
     * 
     * @param sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 判断是否Wifi连接
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();

        // No active network gives null and reports false, and mobile data or any other connection
        // type also reports false.
        return activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getNetworkTypeName(Context context) {
        if (null == context)
            return "";
        // Stays 0 when no TelephonyManager is available, and no case below matches it, so that
        // path returns UNKNOWN;0.
        int networkType = 0;
        TelephonyManager mManager = (TelephonyManager) context
                .getApplicationContext().getSystemService(
                        Context.TELEPHONY_SERVICE);
        if (null != mManager) {
            networkType = mManager.getNetworkType();
        }
        String netstr = "UNKNOWN";

        // Types not listed keep the UNKNOWN name, but their number is still appended, so they can
        // still be told apart.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netstr = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netstr = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netstr = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netstr = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                netstr = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netstr = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netstr = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netstr = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                netstr = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netstr = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netstr = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                netstr = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                netstr = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                netstr = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                netstr = "HSPAP";
                break;
        }

        // Joins the name and the raw code, for example LTE;13 for an LTE network.
        return (netstr + ";" + networkType);
    }
}
