package com.vivo.upgrade.library.data;

/**
 * Device ids the host app hands to VivoUpgradeClient.init; sent with each request.
 */
public interface Identifier {
    String getVaid();

    String getGuid();
}
