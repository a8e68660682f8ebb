package com.vivo.connect;

/**
 * 连接过程的回调
 */
public interface ConnectionCallback {
    void onConnectionInitiated(String deviceId, ConnectionInfo connectionInfo);

    void onConnectionResult(String deviceId, ConnectionResult connectionResult);

    void onTransferLayerSwitched(String deviceId, SwitchLayerResult switchLayerResult);

    void onDisconnected(String deviceId, int dataAmount);
}
