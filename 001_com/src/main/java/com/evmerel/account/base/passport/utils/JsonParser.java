package com.evmerel.account.base.passport.utils;

import org.json.JSONObject;

/**
 * 读取服务端 JSON 字段：对象为空或字段缺失时返回默认值
 */
public class JsonParser {

    public static String getString(JSONObject json, String name) {
        return json == null ? null : json.optString(name, null);
    }

    public static int getInt(JSONObject json, String name) {
        return json == null ? 0 : json.optInt(name);
    }

    public static boolean getBoolean(JSONObject json, String name) {
        return json != null && json.optBoolean(name);
    }

    public static JSONObject getJsonObject(JSONObject json, String name) {
        return json == null ? null : json.optJSONObject(name);
    }
}
