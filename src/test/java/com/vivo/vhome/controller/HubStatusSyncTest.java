package com.vivo.vhome.controller;

import static org.junit.Assert.assertEquals;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.ha.HADeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Job 4: a device-status sync recounts the devices each home hub (HA bridge) reports behind it. */
@RunWith(RobolectricTestRunner.class)
public class HubStatusSyncTest {

    private static DeviceInfo haDevice(String openId, String cpId, String parentId, long classId) {
        DeviceInfo device = new DeviceInfo();
        device.setOpenId(openId);
        device.setDeviceUid(cpId);
        device.setCpDeviceId(cpId);
        device.setParentDeviceId(parentId);
        device.setClassId(classId);
        device.setManufacturerId("joviIotPlat");
        device.setRpkPackageName("com.iot.ha");
        return device;
    }

    @Test
    public void syncCountsTheSubDevicesOfEachHub() {
        AccountManager2.getInstance().getAccountInfo().setOpenId("user-1");
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(haDevice("user-1", "bridge-1", "", 0x35L));
        devices.add(haDevice("user-1", "lamp-1", "bridge-1", 0x1eL));
        devices.add(haDevice("user-1", "lamp-2", "bridge-1", 0x1eL));
        devices.add(haDevice("user-2", "lamp-3", "bridge-1", 0x1eL));
        DbUtils.addDevices(devices);

        // No token: the server sync is skipped, the hub recount still runs.
        DeviceStatusManager.getInstance().syncDeviceStatusIfNeeded("", "");

        assertEquals(2, HADeviceManager.getInstance().getSubDeviceCount("bridge-1"));
        assertEquals(0, HADeviceManager.getInstance().getSubDeviceCount("lamp-1"));
    }
}
