package com.vivo.unionsdk;

import org.json.JSONObject;

import java.util.Map;

/**
 * Turns a parameter map into one string value, a JSON object.
 */
public final class ParamsSerializer {
    private ParamsSerializer() {
    }

    public static String serialize(Map<String, String> params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    LogUtils.d("ParamsSerializer", "skip " + entry.getKey());
                }
            }
        }
        return json.toString();
    }
}
