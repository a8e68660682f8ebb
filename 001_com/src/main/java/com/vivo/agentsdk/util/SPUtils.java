package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the agent's shared preferences; the type of the default or value picks the accessor.
 */
public class SPUtils {

    public static final String FILE_NAME = "com.vivo.agent_preferences";

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, FILE_NAME, key, defaultObject);
    }

    public static Object get(Context context, String name, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context, name);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void putAdd(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
    }

    public static void putApply(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, FILE_NAME).edit();
        putAdd(editor, key, value);
        editor.apply();
    }

    public static boolean putCommit(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, FILE_NAME).edit();
        putAdd(editor, key, value);
        return editor.commit();
    }

    public static void remove(Context context, String key) {
        prefs(context, FILE_NAME).edit().remove(key).apply();
    }
}
