package com.vivo.vhome.connectcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.vivo.connectcenter.IUIHandle;
import com.vivo.vhome.atomic.AtomicDeviceAidlService;
import com.vivo.vhome.connectcenter.card.ConnectCenterService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 13 and 14: the connect center and the atomic card host, other apps, reach the app's card
 * services and its add-device page: the services are exported, the atomic one found by its action,
 * and the connect center's bind of the card service gets its card interface.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectCenterEntriesTest {

    @Test
    public void connectCenterBindsItsCardService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        ServiceInfo card = pm.getServiceInfo(new ComponentName(app, ConnectCenterService.class), 0);
        assertTrue(card.exported);
        ActivityInfo add = pm.getActivityInfo(new ComponentName(app, CCAddDeviceActivity.class), 0);
        assertTrue(add.exported);
        List<ResolveInfo> atomic = pm.queryIntentServices(
                new Intent("REPORT_TRACE_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(AtomicDeviceAidlService.class.getName(), atomic.get(0).serviceInfo.name);
        assertTrue(atomic.get(0).serviceInfo.exported);

        // The connect center's explicit bind, as it names the service.
        Intent bind = new Intent().setComponent(new ComponentName(app.getPackageName(), ConnectCenterService.class.getName()));
        IBinder binder = Robolectric.buildService(ConnectCenterService.class, bind).create().get().onBind(bind);
        assertNotNull(IUIHandle.Stub.asInterface(binder));
    }
}
