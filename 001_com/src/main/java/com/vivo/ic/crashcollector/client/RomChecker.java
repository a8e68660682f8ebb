package com.vivo.ic.crashcollector.client;

import com.vivo.ic.crashcollector.utils.SystemProperties;

/**
 * Which crash reporting app the phone offers: the maker's one on its ROM, none elsewhere.
 */
public final class RomChecker {
    private RomChecker() {
    }

    public static boolean isVivoReporterAvailable() {
        return !SystemProperties.get("ro.vivo.os.version", "").isEmpty();
    }

    public static boolean isGenericReporterAvailable() {
        return false;
    }
}
