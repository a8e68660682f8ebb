package com.vivo.upgradelibrary.upmode;

/**
 * Registered by the host app through registerBackInstaller; told on the main thread when an
 * install of the upgrade starts going, so it can tidy up before the app is replaced.
 */
public interface InstallOptimal {
    void onInstallEnd();
}
