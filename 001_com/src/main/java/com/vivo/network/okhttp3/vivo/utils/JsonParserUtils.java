/*
 * Reads fields from an org.json JSONObject without throwing: each getter returns null, or -1 for
 * getInt, when the object or key is missing, the value is JSON null, or the lookup throws
 * JSONException.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtils {

    private static final int DEFAULT_INT = -1;

    /**
     * 判断字符串是否为空
     *
     * @param string 待判断的字符串
     * @return 是否为空
     */
    private static boolean isNull(String string) {
        // Treats the literal text "null" like an empty string, so getInt gives -1 for it.
        return TextUtils.isEmpty(string) || "null".equals(string);
    }

    /**
     * 根据key取出jsonArray对象
     */
    public static JSONArray getJSONArray(String name, JSONObject json) {
        try {
            // JSONObject.isNull is true both for an absent key and for a JSON null value, so
            // neither reaches getJSONArray.
            if (json == null || TextUtils.isEmpty(name) || json.isNull(name)) {
                return null;
            }
            return json.getJSONArray(name);
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 根据key取出字符串
     */
    public static String getRawString(String name, JSONObject json) {
        try {
            if (json == null || TextUtils.isEmpty(name) || json.isNull(name)) {
                return null;
            }
            return json.getString(name);
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * 根据key取出int值
     */
    public static int getInt(String name, JSONObject json) {
        // Reads the value as text and parses it, so -1 means absent, null, non-integer text or a
        // stored -1, and callers cannot tell these apart; example: "12" yields 12, while "1.5"
        // fails parseInt and yields -1.
        String temp = getRawString(name, json);
        if (isNull(temp)) {
            return DEFAULT_INT;
        } else {
            try {
                return Integer.parseInt(temp);
            } catch (NumberFormatException e) {
            }
        }
        return DEFAULT_INT;
    }

    /**
     * 根据key取出jsonobject对象
     */
    public static JSONObject getObject(String name, JSONObject json) {
        try {
            if (json == null || TextUtils.isEmpty(name) || json.isNull(name)) {
                return null;
            }
            return json.getJSONObject(name);
        } catch (JSONException e) {
        }
        return null;
    }
}
