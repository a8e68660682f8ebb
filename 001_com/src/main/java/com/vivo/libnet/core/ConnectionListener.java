package com.vivo.libnet.core;

import java.net.Socket;

import javax.net.ssl.SSLContext;

/**
 * Socket连接监听器
 */
public interface ConnectionListener {
    /**
     * Socket建立时回调
     * @param socket
     */
    void onSocketCreated(Socket socket);

    /**
     * Socket初始化结束时回调
     * @param sslSocket
     * @param sslContext
     * @param hostAddress
     */
    void onSslSocketCreated(Socket sslSocket, SSLContext sslContext,HostAddress hostAddress);

    /**
     * Socket异常回调
     * @param hostAddress
     * @param log
     */
    void onError(HostAddress hostAddress, String log);
}
