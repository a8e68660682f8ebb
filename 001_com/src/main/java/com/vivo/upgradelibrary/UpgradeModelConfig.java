/*
 * Holds the upgrade query URLs in one process-wide config reached through getInstance, which
 * delegates to a LazySingleton holder whose create() calls the package-private byte constructor.
 * Each construction increments instanceCount, so hasInstance tells whether a config was built
 * since load or since release() cleared the holder and reset the count. isOverseas is read once
 * from CountryUtil at class load.
 */
package com.vivo.upgradelibrary;

import com.vivo.upgradelibrary.log.Logger;
import com.vivo.upgradelibrary.utils.CountryUtil;
import com.vivo.upgradelibrary.utils.LazySingleton;

public final class UpgradeModelConfig {
    public String name;
    /** Where the app's own new version is asked for, and where the system update is. */
    public String appSelfUpgradeUrl;
    public String checkAppUrl;

    private static final String DEFAULT_SERVER = "https://upgrade.vendor.example/";

    private static boolean isOverseas = CountryUtil.isOverseas();
    private static long timestamp;
    private static int instanceCount = 0;
    private static final LazySingleton instanceHolder = new UpgradeModelConfigSingleton();

    UpgradeModelConfig(byte marker) {
        this();
    }

    private UpgradeModelConfig() {
        instanceCount++;
        Logger.log("UpgradeModleConfig", "***************************pay special attention to the config below***************************");
    }

    public static UpgradeModelConfig getInstance() {
        return (UpgradeModelConfig) instanceHolder.get();
    }

    public static boolean hasInstance() {
        return instanceCount != 0;
    }

    public static void setTimestamp(long timestamp) {
        UpgradeModelConfig.timestamp = timestamp;
    }

    public static boolean isOverseas() {
        return isOverseas;
    }

    /**
     * The upgrade server is the servers' setting "vhome.server" when it is set.
     */
    public void initUrls() {
        // Paths are appended directly, so a "vhome.server" value must end with "/" as
        // DEFAULT_SERVER does. Until this runs, both URL fields stay null.
        String server = System.getProperty("vhome.server", DEFAULT_SERVER);
        appSelfUpgradeUrl = server + "upgrade/appself/query";
        checkAppUrl = server + "upgrade/system/query";
    }

    public static void release() {
        instanceHolder.clear();
        instanceCount = 0;
    }
}
