/*
 * Null-tolerant readers for org.json values. Each getter swallows any exception and returns a
 * default (null, false, 0 or -1) instead of throwing. The numeric getters read the value as text
 * through getRawString and then parse it, so a JSON number and a numeric string give the same
 * result.
 */
package com.vivo.vcodecommon;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JsonParser辅助工具类
 */
public class JsonParserUtils {
    private JsonParserUtils() {
    }

    /**
     * Returns null for a missing key, a JSON null or a null object, where the NullPointerException
     * is caught. getString turns numbers and booleans into their text form.
     */
    public static String getRawString(String key, JSONObject object) {
        String value = null;

        try {
            if (!object.isNull(key)) {
                value = object.getString(key);
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * A value that is present but not an array makes getJSONArray throw, which is caught, so the
     * method returns null.
     */
    public static JSONArray getJSONArray(String key, JSONObject object) {
        JSONArray value = null;

        try {
            if (key != null && object != null && !object.isNull(key)) {
                value = object.getJSONArray(key);
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * The boxed result is never null; it is false when the key is missing or the value cannot be
     * read as a boolean.
     */
    public static Boolean getBoolean(String key, JSONObject object) {
        boolean value = false;

        try {
            if (!object.isNull(key)) {
                value = object.getBoolean(key);
            }
        } catch (Exception e) {
        }

        return value;
    }

    public static JSONObject getObject(String key, JSONObject object) {
        JSONObject value = null;

        try {
            if (!object.isNull(key)) {
                value = object.getJSONObject(key);
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Returns 0 when the value is missing or unparseable, while the overload with the arguments
     * the other way round returns -1. For example, 3.0 becomes the text "3.0", parseInt throws,
     * and the result is 0 here and -1 there.
     */
    public static int getInt(String key, JSONObject object) {
        String numString = getRawString(key, object);

        return getInt(numString);
    }

    public static int getInt(JSONObject jsonObject, String key) {
        String strVal = getRawString(key, jsonObject);
        if (TextUtils.isEmpty(strVal)) {
            return -1;
        }

        try {
            return Integer.parseInt(strVal);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int getInt(String numString) {
        if (TextUtils.isEmpty(numString)) {
            return 0;
        }

        int result;
        try {
            result = Integer.parseInt(numString);
        } catch (NumberFormatException e) {
            result = 0;
        }

        return result;
    }

    public static long getLong(String key, JSONObject object) {
        String numString = getRawString(key, object);

        return getLong(numString);
    }

    /**
     * Text outside the long range also fails parsing and yields 0.
     */
    private static long getLong(String numString) {
        if (TextUtils.isEmpty(numString)) {
            return 0;
        }

        long result;
        try {
            result = Long.parseLong(numString);
        } catch (NumberFormatException e) {
            result = 0;
        }

        return result;
    }

    public static float getFloat(String key, JSONObject object) {
        String numString = getRawString(key, object);

        return getFloat(numString);
    }

    /**
     * Float.valueOf accepts decimal and exponent forms such as "1.5" or "2e3".
     */
    private static float getFloat(String numString) {
        if (TextUtils.isEmpty(numString)) {
            return 0;
        }

        float result;
        try {
            result = Float.valueOf(numString);
        } catch (NumberFormatException e) {
            result = 0;
        }

        return result;
    }
}
