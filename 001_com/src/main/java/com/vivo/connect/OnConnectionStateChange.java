/*
 * Callback that receives a connection state as a string.
 */
package com.vivo.connect;

/**
 * 连接状态回调
 */

public interface OnConnectionStateChange {
    void onResult(String state);
}
