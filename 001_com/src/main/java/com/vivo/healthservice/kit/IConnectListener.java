package com.vivo.healthservice.kit;

/**
 * Notified when the connection to the service is lost.
 */
public interface IConnectListener {
    void onDisconnect();
}
