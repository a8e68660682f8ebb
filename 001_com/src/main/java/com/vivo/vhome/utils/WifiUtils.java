/*
 * Parses a JSON array of saved Wi-Fi networks into WifiBean objects, picking a password and a
 * security type for each one. It also removes one pair of surrounding quotes from a string.
 */
package com.vivo.vhome.utils;

import android.text.TextUtils;

import com.vivo.vhome.db.WifiBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说        明：wifi工具类
 */
public class WifiUtils {

    public static List<WifiBean> parseWifiJson(String configuredWifi) {
        if (TextUtils.isEmpty(configuredWifi)) {
            VHomeLog.logInfo("WifiUtils", "parseJson configuredWifi is null ");
            // Empty input returns null rather than an empty list, so callers must check for null.
            return null;
        }
        if (VHomeLog.debugBuild) {
            VHomeLog.logInfo("WifiUtils", "parseJson configuredWifi = " + configuredWifi);
        }
        List<WifiBean> wifiBeans = null;
        try {
            JSONArray jsonArray = new JSONArray(configuredWifi);

            // An empty array also returns null.
            if (jsonArray.length() <= 0) {
                //无可用的
                return null;
            }
            wifiBeans = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // ends the loop and returns the list built so far. If the array itself fails to
                // parse, null is returned.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }

                WifiBean wifiBean = new WifiBean();


                wifiBean.SSID = jsonObject.optString("SSID");
                wifiBean.pwdPreSharedKey = jsonObject.optString("pwdPreSharedKey");
                wifiBean.pwdWepKey = jsonObject.optString("pwdWepKey");
                // The password prefers the pre-shared key and falls back to the WEP key, which is
                // "" when that key is absent because optString returns "".
                if (!TextUtils.isEmpty(wifiBean.pwdPreSharedKey)) {
                    wifiBean.pwd = wifiBean.pwdPreSharedKey;
                } else {
                    wifiBean.pwd = wifiBean.pwdWepKey;
                }

                // -1 marks a missing security_type; a value that is present but not numeric yields
                // optInt's default of 0.
                if (jsonObject.has("security_type")) {
                    wifiBean.security = jsonObject.optInt("security_type");
                } else {
                    // 未知的加密类型
                    wifiBean.security = -1;
                }
                wifiBeans.add(wifiBean);
            }
        } catch (JSONException e) {
            VHomeLog.logInfo("WifiUtils", "json e =" + e);
        }
        return wifiBeans;
    }

    /**
     * 去除两头的"
     */
    public static String stripQuotes(String s) {
        // Requiring a length above 2 means a bare pair of quotes is returned unchanged, while
        // "\"home\"" becomes "home".
        if (!TextUtils.isEmpty(s) && s.length() > 2 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

}
