package com.vivo.connect.discovery;

/**
 * 扫描结果的回调
 */
public interface ScanCallback {
    void onFound(String deviceId, ScanInfo scanInfo);

    void onLost(String deviceId);
}
