package com.vivo.iot.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Intent;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A plugin's components go into its stored profile and come back from it; intents resolve
 * against what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDataManager2Test {

    private static SdkPluginInfo plugin(String pkg) {
        SdkPluginInfo info = new SdkPluginInfo(new SdkVendorInfo());
        info.setPkgName(pkg);
        return info;
    }

    @Test
    public void profileRoundTripResolvesByActionThenByComponent() throws Exception {
        ProcessManager host = new ProcessManager(RuntimeEnvironment.getApplication(), null,
                new StartConfig.Builder().build());
        PluginDataManager2 manager = new PluginDataManager2(RuntimeEnvironment.getApplication(), host, null);
        JSONObject profile = new JSONObject("{"
                + "\"meta-info\":{\"level\":3,\"ratio\":1.5},"
                + "\"application-info\":{\"class\":\"p.App\"},"
                + "\"activity-info\":[{\"class\":\"p.Main\",\"intentFilter\":[{\"action\":[\"p.OPEN\"],\"category\":[]}]},"
                + "{\"class\":\"p.Other\",\"intentFilter\":[]}],"
                + "\"receiver-info\":[],\"service-info\":[{\"class\":\"p.Svc\",\"process\":\"p:svc\",\"intentFilter\":[]}]}");
        manager.injectLoad(profile, plugin("p"));

        JSONObject stored = new JSONObject();
        manager.injectStore("p", stored);
        manager.injectLoad(stored, plugin("q"));

        assertEquals("p.Main", manager.resolveActivity("q", new Intent("p.OPEN")).name);
        assertEquals("p.Other", manager.resolveActivity("q",
                new Intent().setComponent(new ComponentName("q", "p.Other"))).name);
        assertEquals("p:svc", manager.resolveService("q",
                new Intent().setComponent(new ComponentName("q", "p.Svc"))).processName);
        assertNull(manager.resolveActivity("q", new Intent("p.NONE")));
        assertNull(manager.resolveActivity("unknown", new Intent("p.OPEN")));
        // Only String, Integer and Boolean meta values survive; a missing process falls back to the package.
        assertEquals(3, manager.getApplicationInfo("q").metaData.getInt("level"));
        assertFalse(manager.getApplicationInfo("q").metaData.containsKey("ratio"));
        assertEquals("p", manager.getApplicationInfo("p").processName);
    }
}
