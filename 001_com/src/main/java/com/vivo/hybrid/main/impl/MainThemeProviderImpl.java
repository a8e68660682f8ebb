/*
 * Theme provider that returns 0 for both the dialog theme and the default night mode.
 */
package com.vivo.hybrid.main.impl;

import org.brivirel.runtime.ThemeProvider;

public class MainThemeProviderImpl implements ThemeProvider {
    @Override
    public int getAlertDialogTheme() {
        return 0;
    }

    @Override
    public int getDefaultNightMode() {
        return 0;
    }
}
