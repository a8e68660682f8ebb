package com.vivo.vhome.devicescan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.upnpserver.aidl.DeviceStatusController;
import com.vivo.upnpserver.aidl.JoviNfcConnInfo;
import com.vivo.upnpserver.aidl.NfcConnectListener;
import com.vivo.vhome.db.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Job: tapping a projector's NFC tag casts the screen to it by its P2P MAC. */
@RunWith(RobolectricTestRunner.class)
public class DlnaDeviceScannerTest {

    /** The UPnP server: connecting by MAC reports the connection to the event listeners. */
    static class Server extends DeviceStatusController.Default {
        final List<String> calls = new ArrayList<>();
        final List<NfcConnectListener> listeners = new ArrayList<>();
        final IBinder binder = new Binder();

        @Override public IBinder asBinder() { return binder; }
        @Override public void registerDeviceEventListener(NfcConnectListener l) { calls.add("listen"); listeners.add(l); }
        @Override public void removeDevice(String mac) { calls.add("remove " + mac); }
        @Override public void connectDevice(String id) throws RemoteException {
            calls.add("connect " + id);
            for (NfcConnectListener l : listeners) {
                l.onConnect(new JoviNfcConnInfo(id, 0));
            }
        }
    }

    @Test
    public void castByMacConnectsToTheProjectorAndHearsTheResult() throws Exception {
        PackageInfo upnp = new PackageInfo();
        upnp.packageName = "com.vivo.upnpserver";
        upnp.applicationInfo = new ApplicationInfo();
        upnp.applicationInfo.packageName = upnp.packageName;
        upnp.applicationInfo.metaData = new Bundle();
        upnp.applicationInfo.metaData.putInt("isSupportNewIot", 2);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(upnp);

        DlnaDeviceScanner scanner = DlnaDeviceScanner.getInstance();
        Server server = new Server();
        Field field = DlnaDeviceScanner.class.getDeclaredField("upnpService");
        field.setAccessible(true);
        field.set(scanner, server);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            scanner.castScreenWithMac(activity, "02:11:22:33:44:55", new DeviceInfo());
        } finally {
            scanner.cancelCastTimeout();
            field.set(scanner, null);
        }
        assertEquals("[listen, connect 02:11:22:33:44:55]", server.calls.toString());
    }
}
