package com.vivo.upnpserver.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device service of the phone maker's UPnP cast server app (another app on the
 * phone, com.vivo.upnpserver, served by no registry). It is not the real service: it finds no cast
 * device, is connected to none, and keeps no listener.
 */
public class AIDLDeviceService extends Service {

    private final DeviceStatusController.DeviceStatusControllerStub binder = new DeviceStatusController.DeviceStatusControllerStub() {
        @Override public boolean isConnected() { return false; }
        @Override public DeviceConnInfo getConnInfo() { return null; }
        @Override public void connectDevice(String deviceId) { }
        @Override public void disconnectDevice(String deviceId) { }
        @Override public void removeDevice(String mac) { }
        @Override public void release() { }
        @Override public List<DeviceInfo> getDeviceList() { return new ArrayList<>(); }
        @Override public void registerDeviceInfoListener(DeviceListListener listener) { }
        @Override public void unregisterDeviceInfoListener(DeviceListListener listener) { }
        @Override public void registerDeviceEventListener(NfcConnectListener listener) { }
        @Override public void unregisterDeviceEventListener(NfcConnectListener listener) { }
        @Override public List<JoviDeviceInfo> getJoviDeviceList() { return new ArrayList<>(); }
        @Override public void registerJoviDeviceListListener(JoviDeviceListListener listener) { }
        @Override public void unregisterJoviDeviceListListener(JoviDeviceListListener listener) { }
        @Override public void registerJoviDeviceStatusListener(JoviDeviceStatusListener listener) { }
        @Override public void unregisterJoviDeviceStatusListener(JoviDeviceStatusListener listener) { }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
