package com.vivo.upgradelibrary.utils;

/**
 * Debug switch of the upgrade library: while it is on, the download notification is refreshed
 * every minute.
 */
public final class AppConfig {
    public static boolean debugMode = false;

    private AppConfig() {
    }
}
