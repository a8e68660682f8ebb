package com.vivo.vhome.iot.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.vivo.vhome.ui.InnerJumpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: a device plugin asks the host to sign in to the account; the host opens its jump hub's login action. */
@RunWith(RobolectricTestRunner.class)
public class PluginAccountLoginTest {

    @Test
    public void pluginLoginRequestOpensTheJumpHub() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(IotDevPluginProxy.getInstance().customInvoke("toVivoAccount", null, "", null));

        Intent login = shadowOf(app).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(login, 0);
        assertEquals(InnerJumpActivity.class.getName(), target == null ? null : target.activityInfo.name);
        assertEquals("3", login.getData().getQueryParameter("action"));
    }
}
