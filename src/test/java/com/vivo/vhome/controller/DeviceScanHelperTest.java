package com.vivo.vhome.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.DevScanEvent;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 3: nearby TVs found by the DLNA scan reach the add-device screen, except those the user already has. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanHelperTest {

    private static DeviceInfo tv(String mac, String name) {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceMac(mac);
        device.setName(name);
        return device;
    }

    @Test
    public void newTvIsShownBoundTvIsNotAndScanEnds() throws Exception {
        AccountManager2.getInstance().getAccountInfo().setOpenId("scan-user");
        DeviceInfo bound = tv("AA:BB:CC:00:00:01", "Bedroom TV");
        bound.setOpenId("scan-user");
        bound.setCpDeviceId("tv-1");
        bound.setDeviceUid("tv-1");
        DbUtils.addDevice(bound);

        List<DeviceInfo> shown = new CopyOnWriteArrayList<>();
        CountDownLatch finished = new CountDownLatch(1);
        DeviceScanHelper helper = new DeviceScanHelper(new DeviceScanHelper.ScanCallback2() {
            @Override
            public void onDeviceScanResult(DeviceInfo deviceInfo) {
                shown.add(deviceInfo);
            }

            @Override
            public void onDeviceNotFound() {
                finished.countDown();
            }
        }, false);
        try {
            RxBus.getInstance().post(new DevScanEvent(tv("AA:BB:CC:00:00:01", "Bedroom TV"), 3, 0));
            RxBus.getInstance().post(new DevScanEvent(tv("AA:BB:CC:00:00:02", "Living TV"), 3, 0));
            RxBus.getInstance().post(new DevScanEvent(null, 3, 2));
            assertTrue(finished.await(10, TimeUnit.SECONDS));
        } finally {
            helper.release();
        }
        assertEquals(1, shown.size());
        assertEquals("Living TV", shown.get(0).getName());
        assertEquals(2, shown.get(0).getItemType());
    }
}
