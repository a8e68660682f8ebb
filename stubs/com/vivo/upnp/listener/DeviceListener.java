package com.vivo.upnp.listener;

import com.vivo.upnpserver.sdk.DeviceInfo;

/**
 * Stand-in for the cast client SDK's DeviceListener (the client library of the phone maker's UPnP cast
 * server app, served by no registry).
 */
public interface DeviceListener {

    void onDeviceAdded(DeviceInfo device);

    void onDeviceRemoved(DeviceInfo device);

    void onRefresh();
}
