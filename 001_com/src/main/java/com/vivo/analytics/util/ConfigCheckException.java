/*
 * Checked exception carrying the message of a failed setup check in ConfigurationChecker.
 */
package com.vivo.analytics.util;

/**
 * 配置异常
 *
 */
public final class ConfigCheckException extends Exception {
    public ConfigCheckException(final String message) {
        super(message);
    }
}
