package com.vivo.im.sys;

import android.Manifest;
import android.content.Context;
import android.telephony.SubscriptionManager;

/**
 * The device state the heartbeat store keys its records by: the app context, the permissions
 * needed to read the Wi-Fi BSSID, and the current Wi-Fi or SIM.
 */
public final class SystemInfo {

    public static Context context;

    public static String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE};

    private SystemInfo() {}

    /** The default data subscription id, 0 when there is none. */
    public static int getSimId() {
        int id = SubscriptionManager.getDefaultDataSubscriptionId();
        return id < 0 ? 0 : id;
    }

    public static class WifiData {
        public String ssid;
        public String bssid;
    }

    public static class SimData {
        public String id;
    }
}
