package com.vivo.connect;

/**
 * 连接状态检查结果的回调
 */
public interface CheckConnectStateCallback {
    void onConnectStateChecked(String deviceId, CheckSessionResult result);
}
