package com.vivo.upgrade.library.util;

import android.content.ContentResolver;

/**
 * Reads the system settings the requests send; null when a setting is missing.
 */
public final class SettingsUtils {
    private SettingsUtils() {
    }

    public static String getString(ContentResolver resolver, String key) {
        return com.vivo.upgradelibrary.utils.SettingsUtils.getSystemString(resolver, key);
    }
}
