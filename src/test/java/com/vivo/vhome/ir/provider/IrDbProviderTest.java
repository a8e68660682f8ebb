package com.vivo.vhome.ir.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.vivo.vhome.ir.service.SmartRemoteAidlService;
import com.vivo.vhome.ui.InnerJumpActivity;
import com.vivo.vhome.utils.VHomeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 7 and 28: the smart-remote app reaches the IR devices' provider (which answers it, and no
 * other caller) and the smart-remote service; the widget app reaches the inner-jump hub by its action.
 */
@RunWith(RobolectricTestRunner.class)
public class IrDbProviderTest {

    @Test
    public void otherAppsReachTheComponentsTheyAreServed() throws Exception {
        VHomeUtils.setShowUserInstructions(false);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ProviderInfo provider = pm.resolveContentProvider("www.vivo.com.vhome.ir.db", 0);
        assertTrue(provider.exported);
        assertTrue(pm.getServiceInfo(new ComponentName(RuntimeEnvironment.getApplication(), SmartRemoteAidlService.class), 0).exported);
        ResolveInfo hub = pm.resolveActivity(new Intent("vivo.intent.action.VHOME_INNER_JUMP"), 0);
        assertEquals(InnerJumpActivity.class.getName(), hub.activityInfo.name);
        assertTrue(hub.activityInfo.exported);

        IrDbProvider ir = Robolectric.setupContentProvider(IrDbProvider.class, provider.authority);
        Uri devices = Uri.parse("content://www.vivo.com.vhome.ir.db/device");
        shadowOf(ir).setCallingPackage("com.vivo.smartremote");
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().query(devices, null, null, null, null));
        shadowOf(ir).setCallingPackage("com.example.other");
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().query(devices, null, null, null, null));
    }
}
