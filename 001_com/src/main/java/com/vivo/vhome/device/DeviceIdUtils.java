/*
 * Reads the device's Android ID string through the caller's content resolver.
 */
package com.vivo.vhome.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtils {
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
