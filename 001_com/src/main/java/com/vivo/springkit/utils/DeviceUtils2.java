package com.vivo.springkit.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.lang.reflect.Method;

/**
 * System properties and the display's refresh rate.
 */
public class DeviceUtils2 {

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            return value instanceof String && !((String) value).isEmpty() ? (String) value : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The default display's refresh rate in Hz, rounded; 60 when it can't be read.
     */
    public static int getRefreshRate(Context context) {
        try {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display display = dm == null ? null : dm.getDisplay(Display.DEFAULT_DISPLAY);
            return display == null ? 60 : Math.round(display.getRefreshRate());
        } catch (Exception e) {
            return 60;
        }
    }
}
