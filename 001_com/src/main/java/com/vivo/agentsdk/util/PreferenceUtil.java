/*
 * Static helpers over SharedPreferences files opened in private mode, with overloads that default
 * to the agent preferences file. Every write goes through putToEditor, which picks the typed
 * setter from the value's runtime class. The apply-based methods return before the data reaches
 * disk, while the commit-based ones block and return whether the write succeeded. Reads pick the
 * typed getter from the class of the default value, so the default's type must match what was
 * stored under the key.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.vivo.agentsdk.app.AppContext;

import java.util.Set;

public class PreferenceUtil {
    private static final String AGENT_PREFERENCES = "com.vivo.agent_preferences";

    /**
     * 异步向文件存储数据
     */
    public static void putValue(Context context, String key, Object object) {
        putValueToFile(context, AGENT_PREFERENCES, key, object);
    }

    /**
     * 异步向文件存储数据
     */
    public static void putValueToFile(Context context, @NonNull String fileName, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        putToEditor(key, object, editor);
        editor.apply();
    }

    /**
     * 同步向文件存储数据
     */
    public static boolean putValueSync(Context context, String key, Object object) {
        return putValueSyncToFile(context, AGENT_PREFERENCES, key, object);
    }

    /**
     * This overload differs from putValueSync(context, key, object) only by the leading file name,
     * and always commits synchronously.
     */
    public static boolean putValueSync(Context context, @NonNull String fileName, String key, Object object) {
        return putValueSyncToFile(context, fileName, key, object);
    }

    /**
     * 同步向文件存储数据
     */
    public static boolean putValueSyncToFile(Context context, @NonNull String fileName, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        putToEditor(key, object, editor);
        return editor.commit();
    }

    /**
     * The checks run in order and the first match wins. Any other type is stored as its toString
     * text: a Double 1.5 becomes the String "1.5" and must then be read with a String default. A
     * null value matches no instanceof branch and throws NullPointerException at toString.
     */
    private static void putToEditor(String key, Object object, SharedPreferences.Editor editor){
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Set) {
            editor.putStringSet(key, (Set) object);
        } else {
            editor.putString(key, object.toString());
        }
    }

    public static Object getValue(Context context, String key, Object defaultObject) {
        return getValueFromFile(context, AGENT_PREFERENCES, key, defaultObject);
    }

    public static Object getValue(Context context, @NonNull String fileName, String key, Object defaultObject) {
        return getValueFromFile(context, fileName, key, defaultObject);
    }

    /**
     * 获取文件存储的相应数据
     */
    public static Object getValueFromFile(Context context, @NonNull String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        // If the default is null or of an unlisted type, the file is never read and the default is
        // returned unchanged. If the stored value has a different type than the default, the
        // SharedPreferences getter throws ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Set) {
            return sp.getStringSet(key, (Set) defaultObject);
        }

        return defaultObject;
    }

    public static void removeValue(Context context, String key) {
        removeValueFromFile(context, AGENT_PREFERENCES, key);
    }

    /**
     * 文件存储数据删除
     */
    public static void removeValueFromFile(Context context, @NonNull String fileName, String key){
        // apply writes asynchronously, so a later read in this process sees the removal at once,
        // but it may not yet be on disk.
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    /** Whether the next voice reply runs in clear mode, as the app selector last set it. */
    public static void setClearMode(boolean clearMode) {
        // The value is stored as a Boolean under "clear_mode" in the default file, so it must be
        // read back with a Boolean default, such as getValue(ctx, "clear_mode", false).
        putValue(AppContext.getContext(), "clear_mode", clearMode);
    }

    public static boolean hasValue(Context context, String key) {
        return hasValueInFile(context, AGENT_PREFERENCES, key);
    }

    /**
     * 判断文件存储数据中是否含有相应的key
     */
    public static boolean hasValueInFile(Context context, @NonNull String fileName, String key){
        // This is true for a key of any stored type, so a following getValue can still throw if
        // the default's type differs.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).contains(key);
    }
}
