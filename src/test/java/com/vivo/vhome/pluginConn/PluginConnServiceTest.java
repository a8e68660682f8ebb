package com.vivo.vhome.pluginConn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.vivo.vhome.PluginConnAidlInterface;
import com.vivo.vhome.PluginConnCallBack;
import com.vivo.vhome.PluginConnListener;

/** Job 6: a device plugin registers with the host, and the host hands it a found device to connect. */
@RunWith(RobolectricTestRunner.class)
public class PluginConnServiceTest {
    private final List<String> events = new ArrayList<>();
    private PluginConnAidlInterface service;

    private final PluginConnListener.Stub plugin = new PluginConnListener.Stub() {
        @Override
        public void onPluginEvent(int event, Bundle extras, PluginConnCallBack callback) {
            ScanResult found = extras.getParcelable("scanResult");
            events.add("plugin " + event + " " + found.getDevice().getAddress());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    };

    private final PluginConnCallBack.Stub host = new PluginConnCallBack.Stub() {
        @Override
        public void onConnected(int code, String message) {
            events.add("connected " + code);
        }

        @Override
        public void onDisconnected(int code, String message) {
            events.add("disconnected " + code + " " + message);
        }
    };

    @Before
    public void bind() {
        PluginConnService s = Robolectric.buildService(PluginConnService.class).create().get();
        service = PluginConnAidlInterface.Stub.asInterface(s.onBind(new Intent()));
    }

    private static Bundle found(String mac) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("scanResult", new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac),
                null, -50, 0L));
        return bundle;
    }

    @Test
    public void registeredPluginGetsTheFoundDevice() throws Exception {
        service.registerListener("acme", plugin);
        service.connect(Process.myPid(), "acme", found("00:11:22:33:44:55"), host);
        assertEquals(1, events.size());
        assertEquals("plugin 1 00:11:22:33:44:55", events.get(0));
    }

    @Test
    public void unregisteredVendorsAndOtherCallersAreNotServed() throws Exception {
        service.registerListener("acme", plugin);
        service.connect(Process.myPid(), "other", found("00:11:22:33:44:55"), host);
        assertEquals("disconnected -1 vendorID is null", events.remove(0));
        service.unregisterListener("acme", plugin);
        service.connect(Process.myPid(), "acme", found("00:11:22:33:44:55"), host);
        assertEquals("disconnected -1 vendorID is null", events.remove(0));
        service.registerListener("acme", plugin);
        service.connect(Process.myPid() + 1, "acme", found("00:11:22:33:44:55"), host);
        assertTrue(events.toString(), events.isEmpty());
    }

    /** A plugin that can't take the found device (its process went away) has the host told so. */
    @Test
    public void failingPluginTellsTheHost() throws Exception {
        service.registerListener("acme", new PluginConnListener.Stub() {
            @Override
            public void onPluginEvent(int event, Bundle extras, PluginConnCallBack callback) throws DeadObjectException {
                throw new DeadObjectException();
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        });
        service.connect(Process.myPid(), "acme", found("00:11:22:33:44:55"), host);
        assertEquals("[disconnected -1 plugin event failed]", events.toString());
    }
}
