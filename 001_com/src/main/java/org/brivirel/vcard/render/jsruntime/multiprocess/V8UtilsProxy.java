/*
 * Serializes a map as JSON wrapped under the single key keyMap, and parses such JSON back,
 * returning the keyMap value only if it is a map.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class V8UtilsProxy {
    private static final String MAP_KEY = "keyMap";

    public static String mapToJsonArray(Map<?, ?> params) {
        // A null or empty map gives an empty string, which jsonArrayToMap turns into null rather
        // than an empty map.
        if (params == null || params.size() == 0) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.fluentPut(MAP_KEY, (Object) params);
        return jsonObject.toJSONString();
    }

    public static final Map<?, ?> jsonArrayToMap(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        Object object = JSONObject.parseObject(params).get(MAP_KEY);
        if (object instanceof Map) {
            return (Map) object;
        }
        return null;
    }
}
