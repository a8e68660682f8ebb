package com.vivo.vhome.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.vivo.vhome.R;
import com.vivo.vhome.nfc.model.NfcAction;
import com.vivo.vhome.nfc.ui.NfcReadLabelActivity;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 11: a phone tapped on a tag written with "call this number" opens the dialer with that number. */
@RunWith(RobolectricTestRunner.class)
public class NfcTagTapTest {

    private static InnerJumpActivity tap(NfcAction written) throws InterruptedException {
        VHomeUtils.setShowUserInstructions(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        byte[] payload = new NfcActionProtocol(written).buildNdefMessage().getRecords()[0].getPayload();
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), InnerJumpActivity.class)
                .putExtra("nfc_type", "vtouch")
                .putExtra("payload", payload)
                .putExtra("callingPkg", "com.vivo.widget.iot");
        InnerJumpActivity activity = Robolectric.buildActivity(InnerJumpActivity.class, tap).setup().get();
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return activity;
    }

    @Test
    public void callTagOpensTheDialer() throws Exception {
        InnerJumpActivity activity = tap(new NfcAction((byte) 7, (byte) 0, "{\"p\":\"10086\"}"));

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tagOfAnotherServerDoesNothing() throws Exception {
        NfcAction foreign = new NfcAction((byte) 7, (byte) 0, "{\"p\":\"10086\"}");
        foreign.setServerId((byte) 2);
        InnerJumpActivity activity = tap(foreign);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedTagActionOpensTheReadFailurePage() {
        Intent read = new Intent(RuntimeEnvironment.getApplication(), NfcReadLabelActivity.class)
                .putExtra("nfc_action", new NfcAction((byte) 4, (byte) 0, "{}"))
                .putExtra("nfc_callback_msg", "The request callback failure");
        NfcReadLabelActivity activity = Robolectric.buildActivity(NfcReadLabelActivity.class, read).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("16"));
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.fragment)).getChildCount());
    }
}
