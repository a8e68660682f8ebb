package com.vivo.vhome.utils;

/**
 * Remembers when the user closed the banner of type 1 (BannerBoxView).
 */
public class BannerHelper {
    public static final String KEY_BANNER_CLOSED_TIME = "banner_closed_time";

    public static void recordBannerClosed() {
        PrefsUtils.setLong(KEY_BANNER_CLOSED_TIME, System.currentTimeMillis());
    }
}
