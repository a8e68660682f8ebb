/*
 * Keeps SDK string settings and a refresh timestamp in one private SharedPreferences file. Each
 * accessor fetches the file again. Getters return "" or 0 when a key was never written, and
 * setters use apply(), so writes reach memory at once and disk asynchronously.
 */
package com.vivo.pointsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {
    public static String getDisableActionMap(Context context) {
        return getPreferences(context).getString("prefs.disable_action_map", "");
    }

    public static String getLocalActionConfig(Context context) {
        return getPreferences(context).getString("prefs.local_action_config", "");
    }

    public static String getLocalNotifyConfig(Context context) {
        return getPreferences(context).getString("prefs.local_notify_config", "");
    }

    public static String getMuteSnackbarCache(Context context) {
        return getPreferences(context).getString("prefs.mute_snackbar_cache", "");
    }

    private static SharedPreferences getPreferences(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        return context.getSharedPreferences("point_sdk_preference", 0);
    }

    public static void setDisableActionMap(Context context, String value) {
        getPreferences(context).edit().putString("prefs.disable_action_map", value).apply();
    }

    public static void setLocalActionConfig(Context context, String value) {
        getPreferences(context).edit().putString("prefs.local_action_config", value).apply();
    }

    public static void setLocalNotifyConfig(Context context, String value) {
        getPreferences(context).edit().putString("prefs.local_notify_config", value).apply();
    }

    public static void setMuteSnackbarCache(Context context, String value) {
        getPreferences(context).edit().putString("prefs.mute_snackbar_cache", value).apply();
    }

    public static long getLastNotifyConfigRefreshTime(Context context) {
        // 0 means no refresh has been recorded yet.
        return getPreferences(context).getLong("prefs.last_notify_config_refresh_time", 0L);
    }

    /**
     * Stores System.currentTimeMillis(), a wall-clock time that can jump if the device clock is
     * changed.
     */
    public static void markNotifyConfigRefreshed(Context context) {
        getPreferences(context).edit().putLong("prefs.last_notify_config_refresh_time", System.currentTimeMillis()).apply();
    }
}
