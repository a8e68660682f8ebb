package com.evmerel.account.base.utils;

import com.vivo.sysreflect.SystemPropertiesProxy2;

/**
 * The system properties that tell the account SDK which region's servers to use.
 */
public class AccountSystemProperties {
    private static final AccountSystemProperties INSTANCE = new AccountSystemProperties();

    public static AccountSystemProperties getInstance() {
        return INSTANCE;
    }

    /**
     * True on overseas firmware ("ro.vivo.product.overseas" is "yes").
     */
    public boolean isOverseas() {
        return "yes".equalsIgnoreCase(SystemPropertiesProxy2.get("ro.vivo.product.overseas", "no"));
    }

    /**
     * The firmware's region code, "N" when unset.
     */
    public String getCountryCode() {
        return SystemPropertiesProxy2.get("ro.product.country.region", "N");
    }
}
