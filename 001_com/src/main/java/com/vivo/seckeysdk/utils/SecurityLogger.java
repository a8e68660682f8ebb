/*
 * Logging facade that forwards each message to VLog2, prefixed with a module name. The module name
 * is a single static shared by all callers and stays "Unknown" until setModuleName is called. The
 * overloads that take a SecurityKeyConfig use that config's simple name as the prefix instead.
 */
package com.vivo.seckeysdk.utils;

import com.vivo.seckeysdk.platform.utils.SecurityKeyConfig;

import vivo.log.VLog2;

public final class SecurityLogger {
    private static String moduleName = "Unknown";

    /**
     * Affects every later call of the overloads without a config, from any caller.
     */
    public static void setModuleName(String name) {
        moduleName = name;
    }

    public static void logInfo(String tag, String msg) {
        VLog2.debug(tag, moduleName + ": " + msg);
    }

    public static void logDebug(String tag, String msg) {
        VLog2.info(tag, moduleName + ": " + msg);
    }

    public static void logWarn(String tag, String msg) {
        VLog2.warn(tag, moduleName + ": " + msg);
    }

    public static void logError(String tag, String msg) {
        VLog2.error(tag, moduleName + ": " + msg);
    }

    public static void logInfo(String tag, SecurityKeyConfig securityConfig, String msg) {
        VLog2.debug(tag, securityConfig.getSimpleName() + ": " + msg);
    }

    public static void logDebug(String tag, SecurityKeyConfig securityConfig, String msg) {
        VLog2.info(tag, securityConfig.getSimpleName() + ": " + msg);
    }

    public static void logWarn(String tag, SecurityKeyConfig securityConfig, String msg) {
        VLog2.warn(tag, securityConfig.getSimpleName() + ": " + msg);
    }

    public static void logError(String tag, SecurityKeyConfig securityConfig, String msg) {
        VLog2.error(tag, securityConfig.getSimpleName() + ": " + msg);
    }

    /**
     * Passes the exception on to the logger and adds no module prefix.
     */
    public static void logException(String tag, String msg, Exception exception) {
        VLog2.error(tag, msg, exception);
    }
}
