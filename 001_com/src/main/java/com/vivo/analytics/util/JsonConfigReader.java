package com.vivo.analytics.util;

import com.vivo.analytics.selfdata.StatsReport;

import org.json.JSONObject;

/**
 * Reads values from JSON without throwing. The forms taking a StatsReport record a value that
 * is there but of the wrong kind as an exception (code 2) under its key.
 */
public final class JsonConfigReader {
    private static final int ERROR_CODE = 2;

    private JsonConfigReader() {
    }

    public static String getString(String key, JSONObject json, String defValue) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defValue;
        }
        return json.optString(key, defValue);
    }

    public static long getLong(String key, JSONObject json) {
        return json == null ? -1 : json.optLong(key, -1);
    }

    public static JSONObject getJSONObject(String key, JSONObject json) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(String key, JSONObject json, StatsReport report) {
        if (json == null || !json.has(key)) {
            return null;
        }
        JSONObject value = json.optJSONObject(key);
        if (value == null) {
            record(report, key);
        }
        return value;
    }

    public static String getString(String key, JSONObject json, StatsReport report) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key, null);
    }

    /**
     * -1 when absent or not a number.
     */
    public static int getInt(String key, JSONObject json, StatsReport report) {
        if (json == null || !json.has(key)) {
            return -1;
        }
        try {
            return json.getInt(key);
        } catch (Exception e) {
            record(report, key);
            return -1;
        }
    }

    public static boolean getBoolean(String key, JSONObject json, StatsReport report) {
        if (json == null || !json.has(key)) {
            return false;
        }
        try {
            return json.getBoolean(key);
        } catch (Exception e) {
            record(report, key);
            return false;
        }
    }

    private static void record(StatsReport report, String key) {
        if (report != null) {
            report.putException(ERROR_CODE, key, "type");
        }
    }
}
