package com.vivo.vhome.iot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.vivo.hybrid.main.DispatcherActivity;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.ui.widget.VirtualDeviceItemLayout;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 6 and 26: a virtual device whose panel is a quick app, tapped, opens that quick app in a
 * launcher slot through the app's own hap://app/ link (QuickAppStarter, DispatcherActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAppLinkTest {

    @Test
    public void virtualDeviceOpensItsQuickAppInALauncherSlot() {
        Application app = RuntimeEnvironment.getApplication();
        ManufacturerInfo maker = new ManufacturerInfo();
        maker.setManufacturerId("vivo-virtual");
        maker.setManufacturerName("Virtual");
        maker.setRpkPackage("com.example.lamp");
        DbUtils.replaceManufacturers(new ArrayList<>(Collections.singletonList(maker)));
        DeviceInfo lamp = new DeviceInfo();
        lamp.setName("Virtual lamp");
        lamp.setCpDeviceId("vlamp-1");
        lamp.setDeviceUid("301");
        lamp.setManufacturerId("vivo-virtual");
        lamp.setCpDeviceType("light");
        lamp.setFeatureSupport(100);
        DbUtils.syncAddedVirtualDevice("", new ArrayList<>(Collections.singletonList(lamp)));

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        VirtualDeviceItemLayout card = new VirtualDeviceItemLayout(page, null);
        card.bindDeviceInfo(lamp);
        card.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent link = shadowOf(app).getNextStartedActivity();
        assertTrue(link.getDataString().startsWith("hap://app/com.example.lamp/light?"));
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(DispatcherActivity.class.getName(), target.activityInfo.name);
        Activity dispatcher = Robolectric.buildActivity(DispatcherActivity.class, link).setup().get();
        Intent slot = shadowOf(dispatcher).getNextStartedActivity();
        assertTrue(slot.getComponent().getClassName().startsWith("com.vivo.hybrid.LauncherActivity$Launcher"));
        assertEquals("com.example.lamp", slot.getStringExtra("EXTRA_APP"));
    }
}
