/*
 * Reads an integer from the secure settings, returning def when the key is missing or not an
 * integer.
 */
package com.vivo.widget.hover.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class SettingsHelper {
    public static int getSecureInt(Context context, String key, int def) {
        ContentResolver cr = context.getContentResolver();
        int value = def;
        try {
            // This overload has no default and throws instead, so the catch supplies def.
            value = Settings.Secure.getInt(cr, key);
        } catch (Settings.SettingNotFoundException e) {
            HoverLog.logError("getValueFromSettingSecure settingNotFoundException: " + e.toString());
        }
        return value;
    }
}
