package com.vivo.vhome.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 28: the app's vhome:// links (a splash or push link to a main tab, a device card's jump) open their screens. */
@RunWith(RobolectricTestRunner.class)
public class VHomeLinksTest {

    @Test
    public void vhomeLinksOpenMainAndJumpHub() {
        assertEquals(VHomeMainActivity.class.getName(), opened("vhome://www.vivo.com/main?tab=1"));
        assertEquals(InnerJumpActivity.class.getName(),
                opened("vhome://www.vivo.com/innerJump?action=2&callingPkg=com.vivo.connbase.connectcenter&device_uid=5"));
    }

    private static String opened(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        return target == null ? null : target.activityInfo.name;
    }
}
