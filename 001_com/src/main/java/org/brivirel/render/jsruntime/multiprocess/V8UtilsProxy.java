/*
 * Carries a map through a string by wrapping it under a fixed key in a fastjson object and reading
 * it back.
 */
package org.brivirel.render.jsruntime.multiprocess;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class V8UtilsProxy {

    private static final String MAP_KEY = "keyMap";

    public static String mapToJsonArray(Map<?, ?> params) {
        // Null and empty maps both become an empty string, which jsonArrayToMap turns into null
        // rather than an empty map.
        if (params == null || params.size() == 0) {
            return "";
        }
        JSONObject json = new JSONObject();
        json.put(MAP_KEY, params);
        return json.toJSONString();
    }

    public static final Map<?, ?> jsonArrayToMap(String paramsArrayStr) {
        if (TextUtils.isEmpty(paramsArrayStr)) {
            return null;
        }
        JSONObject json = JSONObject.parseObject(paramsArrayStr);
        Object object = json.get(MAP_KEY);
        // Null when the key is missing or holds something other than an object.
        return object instanceof Map ? (Map<?, ?>) object : null;
    }
}
