/*
 * Chooses the alert dialog theme by scanning the current thread's call stack for the Wifi feature
 * class. When that class is found it returns a fixed theme id, and otherwise 0. The default night
 * mode is always 0.
 */
package com.vivo.hybrid.main.impl;

import org.brivirel.runtime.ThemeProvider;

public class AppThemeProviderImpl implements ThemeProvider {
    public static final int DEFAULT_NIGHT_MODE = 0;
    public static final String CHIMERA_INTERFACE_WIFI = "org.brivirel.webviewfeature.Wifi";
    public AppThemeProviderImpl() { }

    @Override
    public int getAlertDialogTheme() {
        // The whole stack trace is captured on every call, so the cost grows with call depth.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : stackTraceElements) {
            if (CHIMERA_INTERFACE_WIFI.equals(element.getClassName())) {
                // alert dialog theme used when called from the Wifi feature
                return 51314792;
            }
        }
        return 0;
    }

    @Override
    public int getDefaultNightMode() {
        return DEFAULT_NIGHT_MODE;
    }

}
