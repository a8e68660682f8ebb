/*
 * Converts a DeviceNetworkInfo to and from a flat JSON object keyed by its field names. Both
 * directions catch any exception, print its stack trace and return a fallback rather than
 * throwing.
 */
package com.vivo.vhome.devicescan.upnp;

import android.text.TextUtils;

import org.json.JSONObject;

public class DeviceNetworkJsonCodec {

    public static String toJson(DeviceNetworkInfo deviceNetworkInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ip", deviceNetworkInfo.ip);
            jsonObject.put("ssid24", deviceNetworkInfo.ssid24);
            jsonObject.put("ssid5", deviceNetworkInfo.ssid5);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON throws, so callers get an empty string, not null.
        return "";
    }

    public static DeviceNetworkInfo fromJson(String jsonString) {
        DeviceNetworkInfo deviceNetworkInfo = new DeviceNetworkInfo();
        // Null or empty input returns an object whose fields keep their empty-string defaults.
        if (TextUtils.isEmpty(jsonString)) {
            return deviceNetworkInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A missing key gives an empty string from optString, so an absent field does not
            // become null.
            deviceNetworkInfo.ip = jsonObject.optString("ip");
            deviceNetworkInfo.ssid5 = jsonObject.optString("ssid5");
            deviceNetworkInfo.ssid24 = jsonObject.optString("ssid24");
        } catch (Exception e) {
            // Malformed JSON fails in the constructor before any field is set, so the returned
            // object keeps all defaults.
            e.printStackTrace();
        }
        return deviceNetworkInfo;
    }
}
