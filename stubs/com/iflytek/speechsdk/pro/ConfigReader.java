package com.iflytek.speechsdk.pro;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the AIUI dialog engine's config reader (iFlytek's AIUI engine is not in the tree
 * and no registry serves it): keeps the last params JSON set, sections of keys such as
 * {"login":{"appid":..,"key":..},"interact":{..},"speech":{..}}, and reads values from it.
 */
public final class ConfigReader {

    private static JSONObject config = new JSONObject();

    private ConfigReader() {
    }

    public static synchronized boolean setParams(String params) {
        try {
            config = new JSONObject(params);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getAppId() {
        return getString("login", "appid", "");
    }

    public static String getKey() {
        return getString("login", "key", null);
    }

    public static synchronized String getString(String section, String key, String def) {
        JSONObject sec = config.optJSONObject(section);
        return sec == null || !sec.has(key) ? def : sec.optString(key, def);
    }

    public static synchronized int getInt(String section, String key, int def) {
        JSONObject sec = config.optJSONObject(section);
        return sec == null ? def : sec.optInt(key, def);
    }

    public static SpeechParams getParams(String section) {
        return getSection(section);
    }

    public static SpeechParams parseParams(String params) {
        SpeechParams parsed = new SpeechParams();
        if (params != null) {
            parsed.parseParams(params);
        }
        return parsed;
    }

    public static synchronized SpeechParams getSection(String section) {
        JSONObject sec = config.optJSONObject(section);
        if (sec == null) {
            return null;
        }
        SpeechParams params = new SpeechParams();
        for (Iterator<String> keys = sec.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, sec.optString(key));
        }
        return params;
    }
}
