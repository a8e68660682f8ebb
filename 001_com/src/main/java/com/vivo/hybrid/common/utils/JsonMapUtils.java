/*
 * Converts between flat string maps and JSON object text. mapToJson serializes a map through
 * JSONObject, and simpleJsonToMap reads back only the top level of an object, returning null for
 * missing, empty or malformed input.
 */
package com.vivo.hybrid.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapUtils {
    private static final String TAG = "JsonMapUtils";

    /**
     * map转换为json格式
     *
     * @return json string
     */
    public static String mapToJson(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        // A null map gives null rather than "{}", while an empty map gives "{}".
        JSONObject jsonObject = new JSONObject(map);
        String jsonString = jsonObject.toString();
        return jsonString;
    }

    /**
     * json格式转换为map(简单实现，暂时只处理，键值是一维情况)
     */
    public static Map<String, String> simpleJsonToMap(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            Map<String, String> map = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONArray) {
                    // 跳过数组类型的值
                } else {
                    // Non-array values are stringified, so {"a":1,"b":[2],"c":{"d":3}} becomes
                    // a="1" and c="{"d":3}", with b dropped.
                    map.put(key, value.toString());
                }
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
