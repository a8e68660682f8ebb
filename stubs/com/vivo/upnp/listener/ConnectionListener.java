package com.vivo.upnp.listener;

import com.vivo.upnpserver.sdk.ConnInfo;

/**
 * Stand-in for the cast client SDK's ConnectionListener (the client library of the phone maker's UPnP cast
 * server app, served by no registry).
 */
public interface ConnectionListener {

    void onConnected(ConnInfo connInfo);

    void onDisconnected();
}
