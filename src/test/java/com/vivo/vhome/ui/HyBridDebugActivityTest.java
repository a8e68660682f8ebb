package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.vivo.vhome.service.HyBridDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 30: the quick-app debug page binds the app's hybrid data service. */
@RunWith(RobolectricTestRunner.class)
public class HyBridDebugActivityTest {

    @Test
    public void debugPageBindsTheHybridDataService() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HyBridDebugActivity.class).setup();
        Intent bound = shadowOf(app).getNextStartedService();
        ResolveInfo service = app.getPackageManager().resolveService(bound, 0);
        assertEquals(HyBridDataService.class.getName(), service == null ? null : service.serviceInfo.name);
    }
}
