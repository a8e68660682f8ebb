package com.vivo.libnet.core;

/**
 * 数据接收监听器
 */
public interface ReceiveCallback {
    /**
     * 数据回调接头的回调
     */
    int onReceive(byte[] bytes);
}
