package com.hzy.tvmao.offline;

/**
 * Holds the source that answers the library's requests.
 */
public class SDKSwitcher {
    private final BaseSDK sdk = new OfflineSDK();

    public BaseSDK getSDK() {
        return sdk;
    }

    public BaseSDK getOfflineSDK() {
        return sdk;
    }
}
