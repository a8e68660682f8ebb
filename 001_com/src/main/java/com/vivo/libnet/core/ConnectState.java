/*
 * Lists the states in which a socket connection is reported to ConnectStateListener callbacks.
 */
package com.vivo.libnet.core;

/**
 * Socket连接状态
 */
public enum ConnectState {
    SOCKET_NOT_CONNECT,
    SOCKET_CONNECT_FAIL,
    SOCKET_CONNECTING,
    SOCKET_CONNECT_SUCCESS,
    SOCKET_DISCONNECTED,
    SOCKET_DEAD;

    private ConnectState() {
    }
}
