/*
 * Receives each connection state change that NetManager and ExceptionHandler report.
 */
package com.vivo.libnet.core;

/**
 * 链接状态监听器
 */
public interface ConnectStateListener {
    void onStateChanged(ConnectState socketState);
}
