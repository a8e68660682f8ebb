package com.vivo.connectcenter.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.connectcenter.IBundleMessageCallback;
import com.vivo.connectcenter.ICallbackResult;
import com.vivo.connectcenter.IDeviceResult;
import com.vivo.connectcenter.IScanResultCallback;
import com.vivo.connectcenter.IUIHandle;
import com.vivo.connectcenter.IUpdateUIListener;
import com.vivo.connectcenter.bean.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 14: the connect center binds a card service, registers a card and gets its device's updates. */
@RunWith(RobolectricTestRunner.class)
public class UIServiceTest {

    /** A card service as the app writes one: it answers lookups from its own device list. */
    public static class CardService extends UIService {
        final List<String> requested = new ArrayList<>();

        @Override
        protected void getDeviceById(String deviceId, IDeviceResult result) {
            DeviceInfo info = new DeviceInfo();
            info.setDeviceId(deviceId);
            info.setDeviceName("lamp " + deviceId);
            try {
                result.onDeviceResult(info);
            } catch (RemoteException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        protected void onRequestDeviceConnections(List<String> deviceIds, ICallbackResult result) {
            requested.addAll(deviceIds);
        }

        @Override
        protected void onGetPropertyInfo(String productId, String property, ICallbackResult result) {
        }

        @Override
        protected void onServiceDispatch(String productId, String eventCode, ICallbackResult result) {
        }

        @Override
        protected void onDispatchAction(String productId, String id, String action, ICallbackResult result) {
        }

        @Override
        protected void bundleTransmit(String productId, String cardId, Bundle bundle, IBundleMessageCallback callback) {
        }

        @Override
        protected void onStartScan(ICallbackResult result, IScanResultCallback callback) {
        }

        @Override
        protected void onStopScan(ICallbackResult result) {
        }
    }

    /** A card listener on the connect center's side: keeps what it is sent. */
    static class Card extends IUpdateUIListener.Stub {
        final List<DeviceInfo> updates = new ArrayList<>();

        @Override
        public void onViewUpdate(DeviceInfo info) {
            updates.add(info);
        }

        @Override
        public void onSupportServiceChanged(String deviceId, String serviceId, boolean isSupport) {
        }

        @Override
        public void onUsingStateChanged(String serviceId, int state) {
        }

        @Override
        public void onPropertyChangeChanged(String deviceId, String name, String value) {
        }

        @Override
        public void onBusinessInfoChange(String deviceId, String serviceId, ICallbackResult back) {
        }
    }

    /** The connect center's end of the connection: every call is parcelled through the proxy. */
    static IBinder remote(IBinder local) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
    }

    private CardService service;
    private IUIHandle handle;

    @Before
    public void bind() {
        service = Robolectric.buildService(CardService.class).create().get();
        handle = IUIHandle.Stub.asInterface(remote(service.onBind(new Intent())));
    }

    private static DeviceInfo device(String id) {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceId(id);
        return info;
    }

    @Test
    public void registeredCardGetsItsDevicesUpdate() throws RemoteException {
        Card card = new Card();
        handle.addCallback("card-dev1", card);
        DeviceInfo info = device("dev1");
        info.setDeviceName("lamp");

        assertTrue(service.updateUIWithDevice(info));

        assertEquals(1, card.updates.size());
        assertEquals("dev1", card.updates.get(0).getDeviceId());
        assertEquals("lamp", card.updates.get(0).getDeviceName());
    }

    @Test
    public void updateReachesOnlyTheCardOfThatDevice() throws RemoteException {
        Card lamp = new Card();
        Card plug = new Card();
        handle.addCallback("card-lamp", lamp);
        handle.addCallback("card-plug", plug);

        service.updateUIWithDevice(device("plug"));

        assertTrue(lamp.updates.isEmpty());
        assertEquals(1, plug.updates.size());
    }

    @Test
    public void updateWithoutDeviceIdOrCardsIsRefused() throws RemoteException {
        assertFalse(service.updateUIWithDevice(device("dev1")));
        handle.addCallback("card-dev1", new Card());
        assertFalse(service.updateUIWithDevice(device("")));
        assertFalse(service.updateUIWithDevice(null));
    }

    @Test
    public void removedCardGetsNoMoreUpdates() throws RemoteException {
        Card card = new Card();
        handle.addCallback("card-dev1", card);
        handle.removeCallback("card-dev1", card);

        assertFalse(service.updateUIWithDevice(device("dev1")));
        assertTrue(card.updates.isEmpty());
    }

    @Test
    public void lookupsAndRequestsReachTheService() throws RemoteException {
        DeviceInfo[] found = new DeviceInfo[1];
        handle.getDeviceById("dev7", new IDeviceResult.Stub() {
            @Override
            public void onDeviceResult(DeviceInfo deviceInfo) {
                found[0] = deviceInfo;
            }
        });
        handle.requestDeviceConnections(Arrays.asList("a", "b"), null);

        assertEquals("lamp dev7", found[0].getDeviceName());
        assertEquals(Arrays.asList("a", "b"), service.requested);
        assertNull(handle.supportServiceRequestByDevice("power"));
        assertEquals(0, handle.checkServiceIfInUsing("power", "dev7"));
    }
}
