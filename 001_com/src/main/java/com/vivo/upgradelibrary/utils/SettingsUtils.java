/*
 * Wraps Settings.System reads and writes with guards: a null resolver or empty key turns a write
 * into a no-op and a read into a null result. Exceptions from the settings provider are printed
 * and swallowed, so callers get no failure signal.
 */
package com.vivo.upgradelibrary.utils;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

public final class SettingsUtils {
    /**
     * Returned by getSystemString when the resolver or key is missing or the read throws. Because
     * it is null, callers must null-check every result.
     */
    public static final String defaultValue = null;

    public static String getSystemString(ContentResolver cr, String key) {
        String value = defaultValue;
        if (cr != null) {
            if (!TextUtils.isEmpty(key)) {
                try {
                    // Settings.System.getString returns null for an absent key, so an absent
                    // setting and a guarded failure look the same to the caller.
                    value = Settings.System.getString(cr, key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    public static void putSystemInt(ContentResolver cr, String key, int value) {
        if (cr != null) {
            if (!TextUtils.isEmpty(key)) {
                try {
                    Settings.System.putInt(cr, key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void putSystemLong(ContentResolver cr, String key, long value) {
        if (cr != null) {
            if (!TextUtils.isEmpty(key)) {
                try {
                    Settings.System.putLong(cr, key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void putSystemString(ContentResolver cr, String key, String value) {
        if (cr != null) {
            // An empty value is skipped rather than written, so this method cannot blank out an
            // existing setting.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                try {
                    Settings.System.putString(cr, key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
