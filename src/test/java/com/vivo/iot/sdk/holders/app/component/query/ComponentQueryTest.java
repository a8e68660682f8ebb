package com.vivo.iot.sdk.holders.app.component.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.StubService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: plugin components are mapped onto the host's stub activity and service slots. */
@RunWith(RobolectricTestRunner.class)
public class ComponentQueryTest {
    private static final String SERVICE = "org.example.plugin.SyncService";
    private static final String STUB = "com.vivo.iot.sdk.holders.StubService$S";

    private Application app;
    private PluginClient client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        client = PluginClient.getInstance();
        client.init(app, 1, 2);
        SdkPluginInfo info = new SdkPluginInfo(new SdkVendorInfo());
        Bundle service = new Bundle();
        service.putString("class", SERVICE);
        service.putString("action", "org.example.SYNC");
        info.getServiceInfos().add(service);
        client.setPluginInfo(info);
    }

    @Test
    public void serviceIntentTakesFirstFreeSlotAndFallsBackWhenNoneIsLeft() {
        ComponentQuery query = new ComponentQuery();
        int offset = client.getSdkLevelOffset();

        Intent byAction = query.createServiceIntent(app, new Intent("org.example.SYNC").putExtra("k", "v"), false, null, null);
        assertEquals(STUB + (offset + 1), byAction.getComponent().getClassName());
        assertEquals(SERVICE, byAction.getStringExtra(StubService.TARGET_SERVICE));
        assertEquals("v", byAction.getStringExtra("k"));

        // No matching action: the component's class finds the plugin service.
        query.register(offset + 1, new StubService());
        Intent byClass = query.createServiceIntent(app,
                new Intent().setComponent(new ComponentName(app, SERVICE)), false, null, null);
        assertEquals(STUB + (offset + 2), byClass.getComponent().getClassName());

        // All five slots taken: the caller's intent comes back unchanged.
        for (int i = 2; i <= 5; i++) {
            query.register(offset + i, new StubService());
        }
        assertNull(query.allocateStubServicePath());
        Intent sync = new Intent("org.example.SYNC");
        assertSame(sync, query.createServiceIntent(app, sync, false, null, null));
        query.unregister(offset + 3, null);
        assertEquals(STUB + (offset + 3), query.allocateStubServicePath());

        // Neither action nor class is the plugin's: nothing is rerouted.
        Intent unknown = new Intent("org.example.OTHER");
        assertSame(unknown, query.createServiceIntent(app, unknown, false, null, null));
        assertNull(query.createServiceIntent(app, null, false, null, null));
    }

    @Test
    public void proxyIntentPicksStubActivityByConfigFlag() {
        ComponentQuery query = new ComponentQuery();
        assertNull(query.createProxyIntent(null, "p", null, 1, 3));

        Bundle act = new Bundle();
        act.putString("class", "org.example.plugin.MainActivity");
        Intent plain = query.createProxyIntent(act, "p", null, 3, 3);
        assertEquals("com.vivo.iot.sdk.holders.StubActivity$A30", plain.getComponent().getClassName());
        assertEquals(app.getPackageName(), plain.getComponent().getPackageName());
        assertEquals("org.example.plugin.MainActivity", plain.getBundleExtra("act_info").getString("class"));
        assertEquals("p", plain.getStringExtra("act_data"));

        act.putString("flag", "orientation|configChange");
        assertEquals("com.vivo.iot.sdk.holders.StubActivity$C3",
                query.createProxyIntent(act, "p", null, 1, 3).getComponent().getClassName());
    }

    @Test
    public void serviceSlotIsNotHandedOutTwiceBeforeItsStubStarts() {
        ComponentQuery query = new ComponentQuery();
        int offset = client.getSdkLevelOffset();

        // Two starts before the first stub service has registered take different slots.
        Intent first = query.createServiceIntent(app, new Intent("org.example.SYNC"), false, null, null);
        Intent second = query.createServiceIntent(app,
                new Intent().setComponent(new ComponentName(app, SERVICE)), false, null, null);
        assertEquals(STUB + (offset + 1), first.getComponent().getClassName());
        assertEquals(STUB + (offset + 2), second.getComponent().getClassName());
    }
}
