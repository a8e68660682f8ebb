/*
 * Parses text into a JSONObject and returns null for null input or malformed JSON after printing
 * the stack trace; the result classes turn that null into 404.
 */
package com.vivo.aisdk.scenesys.util;

import org.json.JSONObject;

/**
 * Json Util class
 *
 */

public final class JsonUtils {

    public static JSONObject parseJsonObject(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
