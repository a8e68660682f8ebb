package com.vivo.upnp.listener;

/**
 * Stand-in for the cast client SDK's TransportListener (the client library of the phone maker's UPnP cast
 * server app, served by no registry).
 */
public interface TransportListener {

    void onReady();

    void onError();

    void onFinish();
}
