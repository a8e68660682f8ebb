package com.vivo.upnpserver.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Job 12: the cast screen asks the UPnP server for TVs, connects to one and hears its state. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStatusControllerTest {

    /** The other process's end: each call is parcelled through the proxy. */
    static IBinder remote(IBinder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    /** The UPnP server app's part: one TV found, connecting reports its state to the listeners. */
    static class TvServer extends DeviceStatusController.DeviceStatusControllerStub {
        final List<JoviDeviceInfo> tvs = Collections.singletonList(
                new JoviDeviceInfo("Living room TV", "tv-1", "uuid-1", "192.0.2.10", "uri", "url"));
        final List<JoviDeviceListListener> listListeners = new ArrayList<>();
        final List<JoviDeviceStatusListener> statusListeners = new ArrayList<>();
        String connected;

        @Override public boolean isConnected() { return connected != null; }
        @Override public DeviceConnInfo getConnInfo() {
            return connected == null ? null : new DeviceConnInfo(connected, 1);
        }
        @Override public void connectDevice(String deviceId) throws RemoteException {
            connected = deviceId;
            for (JoviDeviceStatusListener l : statusListeners) {
                l.onJoviDeviceConnInfoChanged(new JoviDeviceConnInfo("Living room TV", deviceId, 1));
            }
        }
        @Override public void disconnectDevice(String deviceId) { connected = null; }
        @Override public void removeDevice(String mac) { }
        @Override public void release() { }
        @Override public List<DeviceInfo> getDeviceList() { return null; }
        @Override public void registerDeviceInfoListener(DeviceListListener listener) { }
        @Override public void unregisterDeviceInfoListener(DeviceListListener listener) { }
        @Override public void registerDeviceEventListener(NfcConnectListener listener) { }
        @Override public void unregisterDeviceEventListener(NfcConnectListener listener) { }
        @Override public List<JoviDeviceInfo> getJoviDeviceList() { return tvs; }
        @Override public void registerJoviDeviceListListener(JoviDeviceListListener listener) throws RemoteException {
            JoviDeviceListListener other = JoviDeviceListListener.Stub.asInterface(remote(listener.asBinder()));
            listListeners.add(other);
            other.onJoviDeviceListChanged(tvs);
        }
        @Override public void unregisterJoviDeviceListListener(JoviDeviceListListener listener) {
            listListeners.clear();
        }
        @Override public void registerJoviDeviceStatusListener(JoviDeviceStatusListener listener) {
            statusListeners.add(JoviDeviceStatusListener.JoviDeviceStatusListenerStub.asInterface(
                    remote(listener.asBinder())));
        }
        @Override public void unregisterJoviDeviceStatusListener(JoviDeviceStatusListener listener) {
            statusListeners.clear();
        }
    }

    @Test
    public void castScreenFindsTvAndConnects() throws RemoteException {
        TvServer server = new TvServer();
        DeviceStatusController upnp = DeviceStatusController.DeviceStatusControllerStub.asInterface(remote(server));
        List<JoviDeviceInfo> found = new ArrayList<>();
        List<JoviDeviceConnInfo> states = new ArrayList<>();

        upnp.registerJoviDeviceListListener(new JoviDeviceListListener.JoviDeviceListListenerStub() {
            @Override
            public void onJoviDeviceListChanged(List<JoviDeviceInfo> deviceList) {
                found.addAll(deviceList);
            }
        });
        upnp.registerJoviDeviceStatusListener(new JoviDeviceStatusListener.JoviDeviceStatusListenerStub() {
            @Override
            public void onJoviDeviceConnInfoChanged(JoviDeviceConnInfo connInfo) {
                states.add(connInfo);
            }
        });
        assertFalse(upnp.isConnected());
        assertNull(upnp.getConnInfo());
        upnp.connectDevice(found.get(0).getDeviceId());

        assertEquals("uuid-1", found.get(0).getDeviceUuid());
        assertEquals("192.0.2.10", found.get(0).getDeviceIp());
        assertTrue(upnp.isConnected());
        assertEquals("tv-1", upnp.getConnInfo().getDeviceName());
        assertEquals("tv-1", states.get(0).getId());
        assertEquals("Living room TV", upnp.getJoviDeviceList().get(0).getDeviceName());
    }

    @Test
    public void unregisteredListenerHearsNothingMore() throws RemoteException {
        TvServer server = new TvServer();
        DeviceStatusController upnp = DeviceStatusController.DeviceStatusControllerStub.asInterface(remote(server));
        List<JoviDeviceConnInfo> states = new ArrayList<>();
        JoviDeviceStatusListener listener = new JoviDeviceStatusListener.JoviDeviceStatusListenerStub() {
            @Override
            public void onJoviDeviceConnInfoChanged(JoviDeviceConnInfo connInfo) {
                states.add(connInfo);
            }
        };
        upnp.registerJoviDeviceStatusListener(listener);
        upnp.unregisterJoviDeviceStatusListener(listener);
        upnp.connectDevice("tv-1");
        upnp.disconnectDevice("tv-1");

        assertTrue(states.isEmpty());
        assertFalse(upnp.isConnected());
    }
}
