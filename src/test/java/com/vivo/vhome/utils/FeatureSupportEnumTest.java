package com.vivo.vhome.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.vhome.db.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The product feature code the server sends, and the device checks built on it. */
@RunWith(RobolectricTestRunner.class)
public class FeatureSupportEnumTest {

    @Test
    public void featureCodeDigitsCarryEachFeature() {
        // One decimal digit per position, the features of one position xor-ed into it.
        assertEquals(7, FeatureSupportEnum.buildFeatureCode(Arrays.asList(
                FeatureSupportEnum.PLUGIN_SUPPORT, FeatureSupportEnum.CLOUD_SUPPORT, FeatureSupportEnum.SHARE_SUPPORT)));
        assertEquals(20000002, FeatureSupportEnum.buildFeatureCode(Arrays.asList(
                FeatureSupportEnum.THREE_WAY_PHONE_SUPPORT, FeatureSupportEnum.CLOUD_SUPPORT)));
        // Nothing configured: plugin and cloud.
        assertEquals(3, FeatureSupportEnum.buildFeatureCode(null));

        for (FeatureSupportEnum feature : FeatureSupportEnum.values()) {
            int alone = FeatureSupportEnum.buildFeatureCode(Collections.singletonList(feature));
            assertTrue(feature.name(), FeatureSupportEnum.isSupported(alone, feature));
            int all = FeatureSupportEnum.buildFeatureCode(Arrays.asList(FeatureSupportEnum.values()));
            assertTrue(feature.name(), FeatureSupportEnum.isSupported(all, feature));
        }
        assertFalse(FeatureSupportEnum.isSupported(5, FeatureSupportEnum.CLOUD_SUPPORT));
        assertTrue(FeatureSupportEnum.isSupported(6, FeatureSupportEnum.CLOUD_SUPPORT));
        assertFalse(FeatureSupportEnum.isSupported(7, FeatureSupportEnum.LOCK_SCREEN_COMPONENT_SUPPORT));
    }

    @Test
    public void deviceIsShownOnlyWhenComplete() {
        DeviceInfo device = new DeviceInfo();
        device.setName("Lamp");
        device.setCpDeviceId("cp-1");
        // On another maker's phone only products marked for third phones are shown.
        device.setFeatureSupport(20000000);
        assertTrue(device.isValid());

        device.setFeatureSupport(20000002);
        assertFalse(device.isValid());
        device.setCpOpenId("open");
        device.setCpDeviceType("light");
        assertTrue(device.isValid());

        device.setName("");
        assertFalse(device.isValid());
    }
}
