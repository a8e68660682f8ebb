package com.vivo.vhome.matter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.matter.bean.BridgeDevice;
import com.vivo.vhome.matter.bean.BridgeDeviceSubDevice;
import com.vivo.vhome.matter.bean.VivoMatterExtraInfo;
import com.vivo.vhome.matter.model.server.SubDeviceInfo;
import com.vivo.vhome.matter.ui.model.MatterGatewayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Rules the Matter gateway sync and commissioning rest on. */
@RunWith(RobolectricTestRunner.class)
public class MatterUtilsTest {

    private static BridgeDevice bridged(String uuid, int endpoint, int deviceType) {
        BridgeDevice device = new BridgeDevice();
        device.setUuid(uuid);
        device.setName(uuid);
        device.setEndpoint(endpoint);
        device.setDeviceType(deviceType);
        return device;
    }

    /** A sub-device as the phone stored it after an earlier sync. */
    private static DeviceInfo stored(BridgeDevice remote) {
        DeviceInfo device = new DeviceInfo();
        device.setCpDeviceId(remote.getUuid());
        device.setExtraJson(MatterUtils.toSubDeviceInfo(remote).getDeviceSetting());
        return device;
    }

    @Test
    public void gatewaySyncAddsChangedAndNewForgetsMissing() {
        BridgeDevice lamp = bridged("lamp", 1, 256);
        BridgeDevice plug = bridged("plug", 2, 266);
        BridgeDeviceSubDevice socket = new BridgeDeviceSubDevice();
        socket.setDeviceType(266);
        socket.setEndpoint(5);
        BridgeDevice plugNow = bridged("plug", 2, 266);
        plugNow.setSubDeviceList(Collections.singletonList(socket));

        ArrayList<DeviceInfo> local = new ArrayList<>(Arrays.asList(stored(lamp), stored(plug), stored(bridged("gone", 3, 14))));
        MatterGatewayModel model = MatterUtils.diff(local, Arrays.asList(lamp, plugNow, bridged("new", 4, 770), null));

        ArrayList<String> added = new ArrayList<>();
        for (SubDeviceInfo info : model.getAddDeviceList()) {
            added.add(info.getDeviceUuid());
        }
        assertEquals(Arrays.asList("plug", "new"), added);
        assertEquals(72, model.getAddDeviceList().get(1).getProductTypeId());
        assertEquals(Collections.singletonList("gone"), model.getForgottenDeviceList());

        // Nothing stored yet: every remote device is added.
        assertEquals(2, MatterUtils.diff(new ArrayList<>(), Arrays.asList(lamp, plug)).getAddDeviceList().size());
    }

    @Test
    public void extraInfoAndEndpointRules() {
        VivoMatterExtraInfo info = MatterUtils.getMatterInfo(MatterUtils.toSubDeviceInfo(bridged("x", 7, 257)).getDeviceSetting());
        assertEquals(257, info.dt);
        assertEquals(7, MatterUtils.parseEndpointId(info));
        assertTrue(MatterUtils.isBridgeDevice(info));

        VivoMatterExtraInfo direct = MatterUtils.getMatterInfo("{\"nid\":12,\"dt\":256}");
        assertEquals(12, direct.nid);
        assertEquals(1, MatterUtils.parseEndpointId(direct));
        assertFalse(MatterUtils.isBridgeDevice(direct));
        assertNull(MatterUtils.getMatterInfo("not json"));
        assertNull(MatterUtils.getMatterInfo(""));
    }

    @Test
    public void idsLevelsAndTypeMatching() {
        // CRC-64/XZ check value.
        assertEquals(0x995DC9BBDF1939FAL, CRC.calculateCRC64("123456789".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(0L, CRC.calculateCRC64(new byte[0]));
        byte[] payload = "MT:Y.K9042C00KA0648G00".getBytes(StandardCharsets.US_ASCII);
        assertEquals(String.valueOf(MatterUtils.generateFabricId(payload)), MatterUtils.generateCpDeviceId(payload));
        long nodeId = MatterUtils.generateNodeId(payload);
        assertTrue(nodeId > 0 || nodeId < -68719476736L);
        long temp = MatterUtils.generatorTempDeviceId();
        assertTrue(temp >= 0 && temp < (1L << 36));

        assertEquals("00000000000000FF", MatterUtils.toHexString(255));
        assertEquals("FFFFFFFFFFFFFFFF", MatterUtils.toHexString(-1));

        assertEquals(1, MatterUtils.calcBrightnessPercent(0, 1, 254));
        assertEquals(51, MatterUtils.calcBrightnessPercent(128, 1, 254));
        assertEquals(100, MatterUtils.calcBrightnessPercent(254, 1, 254));

        // Same high byte of the device type counts as found.
        assertTrue(MatterUtils.isFound(0x0100, 0x0101));
        assertFalse(MatterUtils.isFound(0x0100, 0x0202));
    }
}
