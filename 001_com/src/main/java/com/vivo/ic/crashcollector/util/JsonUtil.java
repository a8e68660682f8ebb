package com.vivo.ic.crashcollector.util;

import org.json.JSONObject;

/**
 * Reads fields of a server answer; a missing field reads as -1 or "".
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static int getInt(String key, JSONObject json) {
        return json.optInt(key, -1);
    }

    public static String getString(String key, JSONObject json) {
        return json.optString(key, "");
    }
}
