package com.vivo.iot.sdk.holders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.vivo.iot.host.remote.IPluginCaller;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.holders.app.hook.ComponentQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Job 6: a "startActivity" request from the host opens the plugin activity on a stub activity slot. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityDispatchTest {

    @Test
    public void startActivityMapsToStubSlotAndReportsFailures() {
        Application app = RuntimeEnvironment.getApplication();
        PluginClient client = PluginClient.getInstance();
        // init keeps the first context it is given: an earlier test's application stays in this JVM's
        // client and would start the activity. This test's application takes its place, as at the app's start.
        client.context = null;
        client.init(app, 1, 2);
        client.setPluginInfo(new SdkPluginInfo(new SdkVendorInfo()));
        // The host knows one plugin activity, for the action "org.example.OPEN".
        client.setPluginCaller((IPluginCaller) Proxy.newProxyInstance(IPluginCaller.class.getClassLoader(),
                new Class<?>[]{IPluginCaller.class}, (p, m, a) -> {
                    if (m.getName().equals("queryActivityInfo") && "org.example.OPEN".equals(((Intent) a[1]).getAction())) {
                        ActivityInfo info = new ActivityInfo();
                        info.name = "org.example.plugin.OpenActivity";
                        return info;
                    }
                    return m.getReturnType() == int.class ? 0 : null;
                }));
        List<String> calls = new ArrayList<>();
        IVOptCallback callback = (IVOptCallback) Proxy.newProxyInstance(IVOptCallback.class.getClassLoader(),
                new Class<?>[]{IVOptCallback.class}, (p, m, a) -> {
                    calls.add(m.getName() + ":" + a[0]);
                    return null;
                });
        ComponentQuery query = new ComponentQuery();
        String params = "{\"activity_action\":\"org.example.OPEN\"}";

        assertTrue(query.dispatch(new PluginClient.InvokeRequest("startActivity", null, params, callback), 2));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vivo.iot.sdk.holders.StubActivity$A2", started.getComponent().getClassName());
        assertEquals(params, started.getStringExtra("iot_activity_extra_data"));
        assertEquals("org.example.plugin.OpenActivity", query.getStubActivityClass("com.vivo.iot.sdk.holders.StubActivity$A2"));
        assertEquals("onSccuess:0", calls.remove(0));

        // Unknown action, slot with no stub class, malformed params: nothing starts, errors are reported.
        assertFalse(query.dispatch(new PluginClient.InvokeRequest("startActivity", null,
                "{\"activity_action\":\"org.example.NONE\"}", callback), 2));
        assertFalse(query.dispatch(new PluginClient.InvokeRequest("startActivity", null, params, callback), 7));
        assertFalse(query.dispatch(new PluginClient.InvokeRequest("startActivity", null, "not json", callback), 2));
        assertEquals(3, calls.size());
        for (String call : calls) {
            assertEquals("onError:0", call);
        }
        // Other commands are left to the client.
        assertFalse(query.dispatch(new PluginClient.InvokeRequest("unknownCommand", null, params, callback), 2));
        assertEquals(3, calls.size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
