/*
 * Converts RouterInfo to and from a JSON object keyed ip, ssid24 and ssid5. Errors are swallowed:
 * toJson returns an empty string on failure, and fromJson returns a RouterInfo with empty fields
 * for null or empty input, and with whatever was set before the failure otherwise.
 */
package com.vivo.vhome.devicescan.upnp;

import android.text.TextUtils;

import org.json.JSONObject;

public class RouterInfoJson {

    public static String toJson(RouterInfo routerInfo) {

        try {
            JSONObject json = new JSONObject();
            json.put("ip", routerInfo.wifiIp);
            json.put("ssid24", routerInfo.wifiSsid24);
            json.put("ssid5", routerInfo.wifiSsid5);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static RouterInfo fromJson(String str) {

        RouterInfo ret = new RouterInfo();
        if (TextUtils.isEmpty(str)) {
            return ret;
        }

        try {
            JSONObject json = new JSONObject(str);
            // optString gives an empty string for a missing key, so absent keys still leave the
            // fields non-null.
            ret.wifiIp = json.optString("ip");
            ret.wifiSsid5 = json.optString("ssid5");
            ret.wifiSsid24 = json.optString("ssid24");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
