package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.vivo.connectcenter.bean.DeviceInfo;
import com.vivo.vhome.connectcenter.card.bean.CCCardDeviceProperty;
import com.vivo.vhome.connectcenter.card.presenter.CCSwitchPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 1 and 28: the app's vhome:// links (a splash or push link to a main tab, a device card's jump, a card's
 * reauthorize action) open their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VHomeLinksTest {

    @Test
    public void vhomeLinksOpenMainAndJumpHub() {
        assertEquals(VHomeMainActivity.class.getName(), opened("vhome://www.vivo.com/main?tab=1"));
        assertEquals(InnerJumpActivity.class.getName(),
                opened("vhome://www.vivo.com/innerJump?action=2&callingPkg=com.vivo.connbase.connectcenter&device_uid=5"));
        // A connect center card whose device lost its authorisation (code 302) links to the auth manager.
        DeviceInfo device = new DeviceInfo();
        CCCardDeviceProperty property = new CCCardDeviceProperty();
        property.code = 302;
        new CCSwitchPresenter().createActionFunction(RuntimeEnvironment.getApplication(), device, property);
        assertEquals(AuthManagerActivity.class.getName(), opened(device.getFunctionBeanList().get(0).getActionData()));
    }

    private static String opened(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        return target == null ? null
                : target.activityInfo.targetActivity != null ? target.activityInfo.targetActivity : target.activityInfo.name;
    }
}
