package com.hzy.tvmao.offline;

/**
 * Picks the source that answers the library's requests: the offline IR code database when the
 * app has it, else the online requests.
 */
public class SDKSwitcher {
    private final BaseSDK onlineSdk = new OfflineSDK();
    private final OfflineServiceClient offlineSdk = new OfflineServiceClient(this);

    public BaseSDK getSDK() {
        return offlineSdk.isAvailable() ? offlineSdk : onlineSdk;
    }

    public BaseSDK getOfflineSDK() {
        return offlineSdk;
    }
}
