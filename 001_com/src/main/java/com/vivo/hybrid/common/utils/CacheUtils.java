/*
 * Decides whether background caching may run by checking device conditions in order and stopping
 * at the first one that fails. Both methods require Wi-Fi, the screen off and at least 2000 MB of
 * free internal storage; the first also needs a battery level of 30 or more, while the second
 * picks a battery rule by time of day and a stored preference.
 */
package com.vivo.hybrid.common.utils;

import android.content.Context;

import com.vivo.hybrid.vlog.LogUtils;

import java.util.Calendar;

public class CacheUtils {

    private static final String TAG = "CacheUtils";

    public static boolean isCacheRpkAvailable(Context context) {
        if (!NetworkUtils.isWifiAvailabe(context)) {
            LogUtils.w(TAG, "Wifi is not available");
            return false;
        }

        if (!ScreenUtils.isScreenOff(context)) {
            LogUtils.w(TAG, "Screen is in SCREEN_ON state.");
            return false;
        }

        int batteryPropertyCapacity = BatteryUtils.getBatteryPropertyCapacity(context);
        // A -1 result, meaning no battery intent was found, also fails this check.
        if (batteryPropertyCapacity < 30) {
            LogUtils.w(TAG, "Battery property capacity < 30%. " + batteryPropertyCapacity);
            return false;
        }

        // Dividing by 1024*1024 turns the byte count into whole MB, so 2,097,152,000 becomes 2000,
        // which passes.
        long availableInternalMemorySize = StorageUtils.getAvailableInternalMemorySize() / (1024
                * 1024);
        if (availableInternalMemorySize < 2000L) {
            LogUtils.w(TAG, "Storage space < 2000M.");
            return false;
        }

        return true;
    }

    public static boolean isPreCacheAvailable(Context context) {
        if (!NetworkUtils.isWifiAvailabe(context)) {
            return false;
        }

        if (!ScreenUtils.isScreenOff(context)) {
            return false;
        }


        long availableInternalMemorySize = StorageUtils.getAvailableInternalMemorySize() / (1024
                * 1024);
        if (availableInternalMemorySize < 2000L) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 0点到7点间，只有充电状态下才进行预缓存
        if (hour < 7 && hour >= 0) {
            return BatteryUtils.isCharging(context);
        }

        // 如果配置为只有充电状态下进行预缓存
        boolean preCacheIsNeedCharge = SharedPrefUtils.getPreCacheIsNeedCharge(context);
        if (preCacheIsNeedCharge) {
            return BatteryUtils.isCharging(context);
        }

        // Reached only from hour 7 onward with the charging preference off; then a level of 30 or
        // more is enough, whether or not the device is charging.
        int batteryPropertyCapacity = BatteryUtils.getBatteryPropertyCapacity(context);
        if (batteryPropertyCapacity < 30) {
            return false;
        }

        return true;
    }
}
