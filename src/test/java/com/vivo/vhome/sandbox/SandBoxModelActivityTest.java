package com.vivo.vhome.sandbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.SystemClock;

import com.vivo.vhome.R;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 26: the demo model's screen finds the model over Bluetooth, asks for its devices' states and
 * switches the one tapped on the stage. Robolectric's Bluetooth shadows play the model: discovery
 * reports it, and its end of the RFCOMM socket reads the codes the screen sends and answers with its
 * states.
 */
@RunWith(RobolectricTestRunner.class)
public class SandBoxModelActivityTest {

    private static byte[] read(InputStream model) throws Exception {
        byte[] code = new byte[4];
        int read = 0;
        long end = System.currentTimeMillis() + 10000;
        while (read < 4 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (model.available() > 0) {
                read += model.read(code, read, 4 - read);
            } else {
                Thread.sleep(20);
            }
        }
        return code;
    }

    @Test
    public void findsTheModelAndDrivesItsLamp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // A phone with Bluetooth switched on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<SandBoxModelActivity> page = Robolectric.buildActivity(SandBoxModelActivity.class).setup();

        // The model shows up in the scan.
        BluetoothDevice model = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(model).setName("VIVO SMART 01");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, model));
        ShadowLooper.idleMainLooper();

        BluetoothManager link = BluetoothManager.getInstance();
        long end = System.currentTimeMillis() + 10000;
        while (!link.isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(link.isConnected());
        Field socketField = BluetoothManager.class.getDeclaredField("mSocket");
        socketField.setAccessible(true);
        BluetoothSocket socket = (BluetoothSocket) socketField.get(link);
        InputStream received = shadowOf(socket).getOutputStreamSink();

        // Connected, the screen asks for every device's state ('z').
        assertArrayEquals(SandBoxModelActivity.intToBytes('z'), read(received));
        // The model answers: every device off.
        shadowOf(socket).getInputStreamFeeder().write("abcdefghij".getBytes(StandardCharsets.US_ASCII));

        // Tapping the desk lamp on the stage switches it on: its code goes to the model.
        SystemClock.sleep(10000);
        ShadowLooper.idleMainLooper();
        page.get().findViewById(R.id.lamp_view).performClick();
        SandBoxDevice lamp = DeviceControlManager.getInstance().getDevice("照明/台灯/落地灯");
        assertArrayEquals(SandBoxModelActivity.intToBytes(lamp.getControlCode()), read(received));
        page.pause().stop().destroy();
    }
}
