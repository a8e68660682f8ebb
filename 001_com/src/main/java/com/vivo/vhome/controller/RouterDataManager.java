/*
 * Stores Wi-Fi passwords per SSID in the "router_list" preferences and reads them back, and
 * defines a record type for a saved router. Each stored value is the password followed by "::" and
 * the save time in milliseconds, and reading strips that suffix. One shared instance is created
 * lazily through a holder class, and its constructor fetches the system WifiManager.
 */
package com.vivo.vhome.controller;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.vivo.vhome.VHomeApplication;
import com.vivo.vhome.utils.SharedPreferencesUtils;

import java.util.Comparator;

public class RouterDataManager {
    private final String tag = "RouterDataManager";
    private WifiManager wifiManager;

    public static class InstanceHolder {
        private static RouterDataManager INSTANCE = new RouterDataManager();
    }

    public static RouterDataManager getInstance() {
        return RouterDataManager.InstanceHolder.INSTANCE;
    }

    private RouterDataManager() {
        wifiManager = (WifiManager) VHomeApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void savePassword(String ssid, String password) {
        // Stored value has the form password::millis, and saving the same SSID again overwrites
        // the previous entry.
        SharedPreferencesUtils.putString2(ssid, password + "::" + System.currentTimeMillis(),"router_list");
    }

    public String getPassword(String ssid) {
        String value = SharedPreferencesUtils.getString3(ssid, "", "router_list");
        if (TextUtils.isEmpty(value)) return "";
        // Cuts at the last "::" so a password that itself contains "::" survives, e.g.
        // "ab::cd::123" gives "ab::cd". A value with no "::" is returned whole.
        return value.lastIndexOf("::") < 0 ? value : value.substring(0, value.lastIndexOf("::"));
    }

    private Comparator<RouterInfo> timeComparator = new Comparator<RouterInfo>() {
        @Override
        public int compare(RouterInfo o1, RouterInfo o2) {
            // Positive when o2 was saved later, so a sort puts the newest routers first.
            return (int) (o2.saveTime - o1.saveTime);
        }
    };

    public static class RouterInfo {
        public String ssid;
        public String pwd;
        long saveTime;

        @Override
        public String toString() {
            return "ssid:" + ssid + ", pwd:" + pwd + ", saveTime:" + saveTime;
        }
    }
}
