package com.vivo.upgrade.library.core;

/**
 * State of one package in VivoUpgradeManager.
 */
public enum UpgradeState {
    INIT,
    CHECK_UPGRADING,
    CHECK_DONE,
    CHECK_FAILED,
    DOWNLOADING,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAILED,
    DOWNLOAD_CANCELED
}
