package com.vivo.upnp.listener;

import com.vivo.upnpserver.sdk.UpnpDeviceInfo;

import java.util.List;

/**
 * Stand-in for the cast client SDK's DeviceListListener (the client library of the phone maker's UPnP cast
 * server app, served by no registry).
 */
public interface DeviceListListener {

    void onDeviceListUpdated(List<UpnpDeviceInfo> list);
}
