package com.vivo.vcode.interf.net;

/**
 * Counts traffic, implemented by the report implementation that DexLoader loads.
 */
public interface INetworkTraffic {
    void onTrafficUsed(long usedBytes, int simIndex, boolean isWifi);
}
