package com.vivo.upgrade.library.network;

/**
 * Result of a CheckUpgradeRequest: the parsed UpgradeResponse, or a listener code.
 */
public interface RpkLauncher {
    void onSuccess(Object resp);

    void onFailure(int code);
}
