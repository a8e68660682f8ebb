package com.vivo.network.okhttp3.vivo.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The JSON readers of {@link JsonParserUtils} under the names the server-config request calls.
 */
public class JsonUtils extends JsonParserUtils {

    public static JSONObject getJsonObject(String name, JSONObject json) {
        return getObject(name, json);
    }

    public static JSONArray getJsonArray(String name, JSONObject json) {
        return getJSONArray(name, json);
    }

    public static String getString(String name, JSONObject json) {
        return getRawString(name, json);
    }
}
