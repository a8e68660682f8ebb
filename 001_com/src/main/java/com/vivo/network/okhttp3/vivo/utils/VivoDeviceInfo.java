/*
 * Reports device and app facts (version code, model, marketing name, OS version, region) read from
 * PackageManager, Build and system properties through SystemPropertyReader. Each value is cached
 * in a static field after the first non-empty read; an empty read is not cached, so the lookup
 * runs again on the next call.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class VivoDeviceInfo {
    private static String region;
    private static String deviceModel;
    private static String deviceName;
    private static String osVersion;
    /**
     * -1 marks not yet read; it stays -1 when the context is null or the package lookup throws, so
     * those calls are retried.
     */
    private static int cachedVersionCode = -1;
    private static String cachedDeviceName;
    private static int cachedFlag = -1;

    /**
     * Gets application versionCode
     *
     * @param context Application's context
     * @return application's versionaCode
     */
    public static int getVersionCode(Context context) {
        if (cachedVersionCode == -1 && context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    // Reads this app's own package; the flag only adds activity data, and only
                    // versionCode is kept.
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        cachedVersionCode = packageInfo.versionCode;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return cachedVersionCode;
        } else {
            return cachedVersionCode;
        }
    }

    /**
     * Gets device model
     *
     * @return device model
     */
    public static String getDeviceModel() {
        final String UNKNOWN = "unknown";

        if (!TextUtils.isEmpty(deviceModel)) {
            return deviceModel;
        }

        // Tries the vendor net-model property, then the standard model property, then Build.MODEL;
        // unknown is the last resort, so the model is never empty and is cached after the first
        // call.
        deviceModel = SystemPropertyReader.getSystemProperty("ro.vivo.product.net.model", "");
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = SystemPropertyReader.getSystemProperty("ro.product.model", "");
            if (TextUtils.isEmpty(deviceModel)) {
                deviceModel = Build.MODEL;
            }
        }

        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = UNKNOWN;
        }

        return deviceModel;
    }

    /**
     * Gets device name
     *
     * @return device name
     */

    public static String getDeviceName() {
        if (!TextUtils.isEmpty(deviceName)) {
            return deviceName;
        }
        final String defaultName = "unknown";
        String name = SystemPropertyReader.getSystemProperty("ro.vivo.internet.name", defaultName);
        // The reader's default unknown is treated as missing, so the market name is tried next.
        if (defaultName.equals(name) || TextUtils.isEmpty(name)) {
            name = SystemPropertyReader.getSystemProperty("ro.vivo.market.name", defaultName);
            if (TextUtils.isEmpty(name) || defaultName.equals(name)) {
                name = Build.MODEL;
            } else {
                // Adds the brand prefix unless it already appears in any case: market name X100
                // becomes vivo X100, while VIVO X100 is kept as is. The Build.MODEL branch gets no
                // prefix.
                if (!name.toLowerCase().contains("vivo")) {
                    name = "vivo " + name;
                }
            }
        } else {
            if (!name.toLowerCase().contains("vivo")) {
                name = "vivo " + name;
            }
        }

        deviceName = name;
        return deviceName;
    }

    /**
     * Gets os version
     *
     * @return device os version
     */
    public static String getOsVersion() {
        if (!TextUtils.isEmpty(osVersion)) {
            return osVersion;
        }

        // An unset property gives an empty string, which is not cached, so the property is read
        // again each time.
        osVersion = SystemPropertyReader.getSystemProperty("ro.vivo.product.version", "");

        return osVersion;
    }

    /**
     * Get region set in device system property
     *
     * @return region string
     */
    public static String getRegion() {
        if (!TextUtils.isEmpty(region)) {
            return region;
        }

        region = SystemPropertyReader.getSystemProperty("ro.product.country.region", "");
        if (TextUtils.isEmpty(region)) {
            // Falls back to a second property with default N, so region is never empty after the
            // first call and is then cached.
            region = SystemPropertyReader.getSystemProperty("ro.product.customize.bbk", "N");
        }

        return region;
    }

}
