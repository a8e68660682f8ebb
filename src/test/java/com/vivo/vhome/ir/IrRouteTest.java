package com.vivo.vhome.ir;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.vivo.vhome.ir.ui.IRDeviceManageActivity;
import com.vivo.vhome.smartWidget.ui.KeyguardWidgetIrDeviceManagerActivity;
import com.vivo.vhome.utils.IntentUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 7: once a remote is added, the app's IR links reach the remote list or the lock-screen remote picker. */
@RunWith(RobolectricTestRunner.class)
public class IrRouteTest {

    @Test
    public void irLinksReachTheirPages() {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtils2.routeToIrControlPage(app, null, "vhome_activity");
        assertEquals(IRDeviceManageActivity.class.getName(), opened(app));
        IntentUtils2.gotoKeyguardWidgetIr(app, "keyguard_widget_ir_remote_manager_activity");
        assertEquals(KeyguardWidgetIrDeviceManagerActivity.class.getName(), opened(app));
    }

    private static String opened(Application app) {
        Intent link = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        return target == null ? null : target.activityInfo.name;
    }
}
