package com.vivo.connect;

/**
 * 连接服务断开的回调
 */
public interface ConnectServiceListener {
    void onServiceDisconnect();
}
