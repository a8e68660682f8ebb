package com.vivo.upnp.listener;

/**
 * Stand-in for the cast client SDK's StateListener (the client library of the phone maker's UPnP cast
 * server app, served by no registry).
 */
public interface StateListener {

    void onStart();

    void onStop();
}
