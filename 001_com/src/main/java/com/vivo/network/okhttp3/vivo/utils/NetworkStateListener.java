package com.vivo.network.okhttp3.vivo.utils;

/**
 * Hears the network changes that {@link NetworkMonitor} passes on: a new connection, or the loss
 * of it (with the connection type it had).
 */
public interface NetworkStateListener {

    void onNetworkChange();

    void onStateChange(int oldState);
}
