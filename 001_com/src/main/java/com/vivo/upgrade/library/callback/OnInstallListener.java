package com.vivo.upgrade.library.callback;

/**
 * Result of VivoUpgradeClient.installApk and installSilent, called on the main thread.
 */
public interface OnInstallListener {
    void onInstall(String packageName, boolean success);
}
