package com.vivo.vhome.utils;

/**
 * Small flags that the reports and the home tips read and write.
 */
public class StringUtils {

    /**
     * Reporting waits until the user has accepted the user instructions; events made before are
     * queued by DataReportHelper and flushed afterwards.
     */
    public static boolean isReportDisabled() {
        return VHomeUtils.isShowUserInstructions();
    }

    /**
     * Remembers that the authorization tip of this manufacturer was dismissed.
     */
    public static void markAuthNoTip(String manufacturerId) {
        PrefsUtils.setBoolean("auth_no_tip_" + manufacturerId, true);
    }
}
