package com.vivo.vhome.matter.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vivo.vhome.matter.DiscoveryMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 8, start of commissioning: a scanned setup code becomes the device's setup data. */
@RunWith(RobolectricTestRunner.class)
public class CHIPDeviceInfoTest {

    @Test
    public void qrCodeGivesSetupData() {
        CHIPDeviceInfo info = new CHIPDeviceInfo();
        assertSame(info, info.getCHIPDeviceInfo("MT:-24J0AFN00KA0648G00"));
        assertEquals(65521, info.vendorId);
        assertEquals(32769, info.productId);
        assertEquals(3840, info.discriminator);
        assertEquals(20202021L, info.setupPinCode);
        assertEquals(DiscoveryMode.ON_NET_MODE, info.discoveryMode);
    }

    @Test
    public void manualCodeGivesShortDiscriminatorAndPin() {
        CHIPDeviceInfo info = new CHIPDeviceInfo().getCHIPDeviceInfoFromManualCode("34970112332");
        assertEquals(20202021L, info.setupPinCode);
        assertEquals(15 << 8, info.discriminator);
        assertTrue(info.hasShortDiscriminator);
    }

    @Test
    public void badCodesGiveNullAndLeaveFields() {
        CHIPDeviceInfo info = new CHIPDeviceInfo();
        assertNull(info.getCHIPDeviceInfo("XX:-24J0AFN00KA0648G00"));
        assertNull(info.getCHIPDeviceInfoFromManualCode("34970112333"));
        assertEquals(0L, info.setupPinCode);
    }
}
