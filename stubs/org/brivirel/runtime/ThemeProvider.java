package org.brivirel.runtime;

/**
 * Stand-in for the quick-app engine's ThemeProvider (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public interface ThemeProvider {
    int getAlertDialogTheme();

    int getDefaultNightMode();
}
