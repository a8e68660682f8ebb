/*
 * Reads the sticky battery-changed broadcast to report the charge level, the plugged-in state, and
 * whether the device is plugged in or at or above a level threshold. A null receiver registers
 * nothing and only returns the last sticky intent.
 */
package com.vivo.hybrid.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vivo.hybrid.vlog.LogUtils;

/**
 * Utility class for battery.
 *
 */

public class BatteryUtils {

    /**
     * Default threshold for the one-argument overload; it is public and not final, so changing it
     * affects later calls.
     */
    public static int BATTERY_THRESHOLD = 30;

    private static final String EXTRA_BATTERY_LEVEL = "level";

    private static String TAG = "BatteryUtils";

    /**
     * Get current battery capacity.
     *
     * @param context enviroment
     * @return battery capacity
     */
    public static int getBatteryPropertyCapacity(Context context) {
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        );
        int batteryLevel = 0;
        // Returns -1 when no sticky intent exists; a missing level extra reads as 100.
        if (batteryStatus != null) {
            batteryLevel = batteryStatus.getIntExtra(EXTRA_BATTERY_LEVEL, 100);
        } else {
            return -1;
        }
        return batteryLevel;
    }

    public static boolean isCharging(Context context) {
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // EXTRA_PLUGGED is 0 on battery, so any nonzero value, including the -1 default, counts as
        // charging.
        boolean isCharging = (status != 0);
        LogUtils.d(TAG, "isCharging = " + isCharging);
        return isCharging;
    }

    public static boolean isChargingOrBatteryAboveThreshhold(Context context) {
        return isChargingOrBatteryAboveThreshhold(context, BATTERY_THRESHOLD);
    }

    public static boolean isChargingOrBatteryAboveThreshhold(Context context, int threshold) {
        Intent batteryStatus = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean isCharging = (status != 0);
        int level = -1;
        if (batteryStatus != null) {
            level = batteryStatus.getIntExtra(EXTRA_BATTERY_LEVEL, -1);
        }

        // With threshold 30, level 25 unplugged gives false; level 30 or any plugged state gives
        // true.
        return isCharging || (level >= threshold);

    }
}
