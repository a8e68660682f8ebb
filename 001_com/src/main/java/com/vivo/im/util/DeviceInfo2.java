package com.vivo.im.util;

import android.content.Context;
import android.provider.Settings;

import com.vivo.im.IMManager;

import java.lang.reflect.Method;

/**
 * Device identity sent with the login request. LoginSender fills and reads the cached values
 * under the class lock.
 */
public class DeviceInfo2 {
    public static String modelName;
    public static String oaid;
    public static String vaid;
    public static String aaid;

    public static String getProperty(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            // Hidden API reached by reflection.
            Method declaredMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class, String.class);
            declaredMethod.setAccessible(true);
            ret = (String) declaredMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            Logger.log("SystemProperties", "get key: " + key + ", ret: " + ret + " exception: " + e);
        }
        return ret;
    }

    /**
     * The Android id of the app's context, or "" without a context.
     */
    public static String getDeviceId() {
        try {
            Context context = IMManager.getManager().getContext().context;
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            Logger.log("DeviceInfo2", "getDeviceId exception: " + e);
            return "";
        }
    }
}
