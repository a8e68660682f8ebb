package com.vivo.network.okhttp3.vivo.utils;

/**
 * Hears the network changes that {@link NetworkChangeReceiver} reports.
 */
public interface NetworkChangeObserver {

    void onNetDisconnected();

    void onNetConnectTypeChanged(int networkId);
}
