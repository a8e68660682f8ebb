/*
 * Wraps one shared Gson instance that turns a string map into JSON text and parses JSON text into
 * an instance of a given class; Gson is thread-safe, so one static instance serves all callers.
 */
package com.vivo.cp.ir.kukongIdentify;

import com.google.gson.Gson;

import java.util.HashMap;

public class JSONUtil {

    static Gson mGson = new Gson();

    public static String writeValueAsString(HashMap<String, String> params) {
        return mGson.toJson(params);
    }

    public static <T> T readValue(Class<T> clazz, String rawData) {
        return mGson.fromJson(rawData, clazz);
    }
}
