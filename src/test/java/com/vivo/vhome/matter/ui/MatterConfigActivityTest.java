package com.vivo.vhome.matter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.db.MatterConfigDeviceInfo;
import com.vivo.vhome.matter.bean.CHIPDeviceInfo;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.KeyStoreStandIn;

/**
 * Job 8: commissioning starts from a valid manual pairing code; with no device in reach (the
 * controller's stand-in discovers nothing) it ends in "connection failed".
 */
@RunWith(RobolectricTestRunner.class)
public class MatterConfigActivityTest {

    @Test
    public void commissioningStartsFromPairingCode() throws InterruptedException {
        // The phone's keystore, whose key pair the certificate pull reads on the worker thread.
        KeyStoreStandIn.install();
        VHomeUtils.setShowUserInstructions(false);
        MatterConfigDeviceInfo device = new MatterConfigDeviceInfo();
        device.setScanType(MatterConfigDeviceInfo.SCAN_TYPE_PIN_CODE);
        device.setChipDeviceInfo(new CHIPDeviceInfo().getCHIPDeviceInfoFromManualCode("34970112332"));
        Intent intent = new Intent().putExtra("chipDeviceInfo", device);
        MatterConfigActivity activity = Robolectric.buildActivity(MatterConfigActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.config_status_tv);
        String failed = activity.getString(R.string.sandbox_connect_fail_title);
        // The certificate pull runs on the worker thread and posts its end to the main looper.
        for (int i = 0; i < 200 && !failed.contentEquals(status.getText()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertFalse(activity.isFinishing());
        assertEquals(failed, status.getText().toString());
    }
}
