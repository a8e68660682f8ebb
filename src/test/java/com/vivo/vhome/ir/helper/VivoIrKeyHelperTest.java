package com.vivo.vhome.ir.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hzy.tvmao.KookongSDK;
import com.seldeno.app.data.IrData;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.utils.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** A downloaded remote's codes turned into the app's key map, and a key press sent from it. */
@RunWith(RobolectricTestRunner.class)
public class VivoIrKeyHelperTest {

    private static IrData.IrKey key(int fid, String name, String pulse) {
        IrData.IrKey key = new IrData.IrKey();
        key.fid = fid;
        key.fname = name;
        key.pulse = pulse;
        return key;
    }

    private static VivoIrData remote() {
        IrData data = new IrData();
        data.fre = 38000;
        data.keys = new ArrayList<>(Arrays.asList(
                key(1, "power", "100,200"), key(3, "temp+", null), key(424242, "unknown", "1,1"),
                null, key(1, "power-2", "300,400")));
        IrDeviceInfo device = new IrDeviceInfo();
        device.setDeviceId("ir-1");
        return VivoIrKeyHelper.buildVivoIrData(device, data);
    }

    @Test
    public void remoteCodesBecomeTheKeyMap() {
        VivoIrData ir = remote();
        assertEquals("seldeno", ir.getVendor());
        assertEquals(38000, ir.getFrequency());
        // Unmapped and broken keys are left out; of two keys on one id the later one stays.
        assertEquals(2, ir.getKeyMap().size());
        assertEquals("POWER", ir.getKeyMap().get(1).getKeyName());
        assertEquals("300,400", ir.getKeyMap().get(1).getPulse());
        assertEquals("TEMPERATURE_UP", ir.getKeyMap().get(650).getKeyName());
        assertEquals(3, ir.getKeyMap().get(650).getMapKeyId());
        assertEquals("", ir.getKeyMap().get(650).getPulse());

        assertNull(VivoIrKeyHelper.buildVivoIrData(new IrDeviceInfo(), new IrData()));
        assertNull(VivoIrKeyHelper.buildVivoIrKey(null));
    }

    @Test
    public void keyPressIsSentAtMostOnceIn300Ms() {
        ArrayList<String> clicked = new ArrayList<>();
        LocalBroadcastManager.getInstance(AppContextHolder.appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                clicked.add(intent.getStringExtra("PARAMS_CONTROL_BTN_NAME"));
            }
        }, new IntentFilter("ACTION_REMOTE_CTRL_BTN_CLICK_REPORT"));
        VivoIrData ir = remote();
        ir.getKeyMap().put(99, null);

        // Sent keys are transmitted on the IR SDK's JVM-wide worker thread, which reads the SDK's context; the
        // SDK is set up first, as the app does (unset, the worker dies of a NullPointerException and no later test's key is sent).
        KookongSDK.init(RuntimeEnvironment.getApplication(), "key");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertFalse(VivoIrKeyHelper.sendKey(77, ir));
        assertFalse(VivoIrKeyHelper.sendKey(77, null));
        // A missing key does not use up the slot; a second press within 300 ms is dropped.
        assertTrue(VivoIrKeyHelper.sendKey(1, ir));
        assertFalse(VivoIrKeyHelper.sendKey(650, ir));
        assertTrue(VivoIrKeyHelper.sendKeyForced(650, ir));
        assertFalse(VivoIrKeyHelper.sendKeyForced(99, ir));
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertTrue(VivoIrKeyHelper.sendKey(650, ir));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("power-2", "temp+", "temp+"), clicked);
    }
}
