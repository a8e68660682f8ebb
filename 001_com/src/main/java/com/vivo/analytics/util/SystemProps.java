package com.vivo.analytics.util;

/**
 * The phone's product name and system version from its system properties; empty off such a phone.
 */
final class SystemProps {
    static final String productName = SystemEnv.getProperty("ro.vivo.product.model", "");
    static final String sysVersion = SystemEnv.getProperty("ro.vivo.product.version", "");

    private SystemProps() {
    }
}
