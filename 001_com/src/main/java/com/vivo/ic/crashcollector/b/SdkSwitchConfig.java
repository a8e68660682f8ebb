package com.vivo.ic.crashcollector.b;

import com.vivo.ic.crashcollector.utils.SharedPrefs;

/**
 * The SDK's switches and limits, stored in its preferences with these defaults.
 */
public final class SdkSwitchConfig {
    private static final SdkSwitchConfig INSTANCE = new SdkSwitchConfig();

    public static SdkSwitchConfig getInstance() {
        return INSTANCE;
    }

    public int getInfoLimit() {
        return SharedPrefs.getInstance().getInt("vivo_crashsdk_info_limit", 10);
    }

    public int getAnrLimit() {
        return SharedPrefs.getInstance().getInt("vivo_crashsdk_anr_limit", 10);
    }

    public boolean isHotStartEnabled() {
        return SharedPrefs.getInstance().getInt("vivo_crashsdk_hot_start", 1) == 1;
    }

    public int getHotStartIntervalSec() {
        return SharedPrefs.getInstance().getInt("vivo_crashsdk_hot_start_interval", 30);
    }
}
