package com.vivo.upgradelibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON reads for the upgrade server's answers. The get forms throw when the key is missing or of
 * the wrong kind; the opt forms give 0, "" or null.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static int getInt(String key, JSONObject json) throws JSONException {
        return json.getInt(key);
    }

    public static String getString(String key, JSONObject json) throws JSONException {
        return json.getString(key);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) throws JSONException {
        return json.getJSONObject(key);
    }

    public static int optInt(String key, JSONObject json) {
        return json == null ? 0 : json.optInt(key);
    }

    public static String optString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key);
    }

    public static JSONObject optJSONObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }
}
