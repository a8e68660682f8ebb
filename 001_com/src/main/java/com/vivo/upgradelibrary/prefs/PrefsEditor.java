/*
 * Wraps one named private SharedPreferences file and a single Editor, made at construction and
 * reused for every write. putInt, putLong, putBoolean and both removers commit at once. putString
 * only stages its value, which is written by a later commit() or by any committing call, since
 * each commit flushes all staged edits together.
 */
package com.vivo.upgradelibrary.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences&Editor辅助类
 */
public final class PrefsEditor {
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    /**
     * Throws for a null or empty file name before the context is touched.
     */
    public PrefsEditor(Context context, String sharedFileName) {
        if (TextUtils.isEmpty(sharedFileName)) {
            throw new RuntimeException("sharedFileName can't be null");
        }
        prefs = context.getSharedPreferences(sharedFileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Not committed here: call commit() afterwards, or the value stays only in the editor.
     */
    public final void putString(String key, String value) {
        editor.putString(key, value);
    }

    public final boolean commit() {
        // Returns the editor's result, true when the staged edits were written.
        return editor.commit();
    }

    public final void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public final void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public final void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public final void put(String key, int value) {
        putInt(key, value);
    }

    public final void put(String key, long value) {
        putLong(key, value);
    }

    /** The stored int, or 0. */
    public final int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public final String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** The stored long, or 0. */
    public final long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * Removes the key whatever type its value has, so removeInt and removeLong behave alike.
     */
    public final void removeInt(String key) {
        editor.remove(key);
        editor.commit();
    }

    public final void removeLong(String key) {
        editor.remove(key);
        editor.commit();
    }
}
