package com.vivo.upgradelibrary.upmode;

/**
 * Installs a downloaded upgrade now or when the app exits.
 */
public interface InstallTools {
    boolean installNow();

    void installOnAppExit();
}
