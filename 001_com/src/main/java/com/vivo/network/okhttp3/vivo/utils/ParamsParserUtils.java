/*
 * Reads typed values from a String-to-Object parameter map. It returns a fixed fallback when the
 * map is null, the key is null or empty, the key is absent, or the stored value has another
 * runtime type.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * use to parser HashMap<String,Object> params
 */
public class ParamsParserUtils {

    public static final String UNKNOWN = "";

    public static String getStringValue(Map<String, Object> params, String key) {
        if (params != null && !TextUtils.isEmpty(key)) {
            Object value = params.get(key);
            // No conversion between types is done: an Integer stored under this key still yields
            // UNKNOWN.
            if (value instanceof String) {
                return String.valueOf(value);
            }
        }
        return UNKNOWN;
    }

    public static int getIntegerValue(Map<String, Object> params, String key) {
        if (params != null && !TextUtils.isEmpty(key)) {
            Object value = params.get(key);
            if (value instanceof Integer) {
                return (Integer) value;
            }
        }
        // -1 is also the fallback, so a stored -1 cannot be told apart from a missing key.
        return -1;
    }

    public static boolean getBooleanValue(Map<String, Object> params, String key) {
        if (params != null && !TextUtils.isEmpty(key)) {
            Object value = params.get(key);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
        }
        return false;
    }

}
