package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.vivo.vhome.R;
import com.vivo.vhome.controller.DeviceStatusManager;
import com.vivo.vhome.db.DeviceInfo;

/** Job 12: from a TV found on the network, the cast screen hands the chosen media list to the upnp app. */
@RunWith(RobolectricTestRunner.class)
public class CastScreenControlActivityTest {

    private static DeviceInfo tv(String mac) {
        DeviceInfo tv = new DeviceInfo();
        tv.setItemType(10);
        tv.setDeviceMac(mac);
        tv.setManufacturerName("tv-maker");
        return tv;
    }

    private static CastScreenControlActivity open(DeviceInfo tv) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The upnp server app is not installed here.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName("com.vivo.upnpserver", "com.vivo.upnpserver.aidl.AIDLDeviceService"));
        Intent intent = new Intent().putExtra("device_item", tv);
        CastScreenControlActivity activity = Robolectric.buildActivity(CastScreenControlActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void videoOfAFoundTvOpensTheUpnpVideoList() {
        DeviceInfo tv = tv("AA:BB:CC:00:11:22");
        try {
            CastScreenControlActivity activity = open(tv);
            // The scanner finds the TV on the network.
            DeviceStatusManager.getInstance().addDlnaDevice(tv(tv.getDeviceMac()));
            activity.findViewById(R.id.cast_screen_video).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.vivo.upnpserver.activity.VideoListActivity", next.getComponent().getClassName());
            assertEquals("AA:BB:CC:00:11:22", next.getStringExtra("deviceUid"));
        } finally {
            DeviceStatusManager.getInstance().clearDlnaDevices();
        }
    }

    @Test
    public void tvNotOnTheNetworkIsReportedOffline() {
        DeviceStatusManager.getInstance().clearDlnaDevices();
        CastScreenControlActivity activity = open(tv("AA:BB:CC:00:11:33"));
        activity.findViewById(R.id.cast_screen_image).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
    }
}
