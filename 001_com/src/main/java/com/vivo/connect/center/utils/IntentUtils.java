/*
 * Starts activities from a Context or a Fragment and catches any exception from the launch, so a
 * failed start is only logged and, where a boolean is returned, gives false. The goto helpers
 * build intents for Wi-Fi settings, Bluetooth settings and the main screen, and all of them go
 * through startActivitySafely. That method adds FLAG_ACTIVITY_NEW_TASK whenever the context is not
 * an Activity.
 */
package com.vivo.connect.center.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.vivo.connectcenter.common.utils.VLog;

public class IntentUtils {
    private static final String TAG = "IntentUtils";

    /**
     * Tries the first settings action. Only when startActivitySafely returns false, because of a
     * null context or a launch exception, does it build a second intent for the standard
     * android.settings.WIFI_SETTINGS action with the same flags.
     */
    public static void gotoSystemWifiSettings(Context context) {
        Intent intent = new Intent("android.settings.VIVO_WIFI_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!startActivitySafely(context, intent)) {
            intent = new Intent("android.settings.WIFI_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivitySafely(context, intent);
        }
    }

    /**
     * Does nothing for a null fragment. Any exception from the launch, such as no matching
     * activity, is logged and swallowed, so the caller gets no sign of failure.
     */
    public static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            }
        } catch (Exception ex) {
            VLog.e(TAG, "[startActivityForResultSafely] ex: " + ex.getMessage());
        }
    }

    /**
     * Returns true only when startActivity returned without throwing. It changes the caller's
     * intent by adding NEW_TASK for a non-Activity context, which a context outside any task needs
     * in order to start an activity.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            VLog.d(TAG, "Start activity : " + intent.getAction());
            return true;
        } catch (Exception ex) {
            VLog.e(TAG, "[startActivitySafely] ex: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Only an Activity can receive the result here, so any other context type returns false
     * without attempting the launch.
     */
    public static boolean startActivityForResultSafely(Context context, Intent intent, int requestCode) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                activity.startActivityForResult(intent, requestCode);
                return true;
            } catch (Exception ex) {
                VLog.e(TAG, "[startActivityForResultSafely] ex: " + ex.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * Works like the two-argument overload but also passes the options bundle to startActivity,
     * and it logs nothing on success.
     */
    public static boolean startActivitySafely(Context context, Intent intent, Bundle bundle) {
        if (context == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent, bundle);
            return true;
        } catch (Exception ex) {
            VLog.e(TAG, "[startActivitySafely] op ex: " + ex.getMessage());
            return false;
        }
    }

    public static void gotoBluetoothSource(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.settings.BLUETOOTH_SETTINGS");

        startActivitySafely(context, intent);
    }

    /**
     * Targets the main activity by explicit package and class name. The device_id extra is added
     * only when mac is non-empty, so null and "" behave the same.
     */
    public static void gotoMain(Context context, String mac) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClassName("com.vivo.connbase.connectcenter", "com.vivo.connect.center.MainActivity");
        if (!TextUtils.isEmpty(mac)) {
            intent.putExtra("device_id", mac);
        }
        startActivitySafely(context, intent);
    }
}
