package com.vivo.hybrid.logsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** The older log-system transfers: the header line of version three and the event of version four. */
@RunWith(RobolectricTestRunner.class)
public class LogSystemTransferTest {

    private static Map<String, String> crash() {
        Map<String, String> map = new HashMap<>();
        map.put("model", "PD2000");
        map.put("sys_version", "13");
        map.put("extype", "1");
        map.put("moduleid", "1000");
        map.put("appprocess", "com.vivo.vhome");
        map.put("appversion", "5.0");
        map.put("appcode", "500");
        map.put("rpk_pkg_name", "com.example.light");
        map.put("rpk_pkg_version", "7");
        map.put("rpk_pkg_vername", "1.7");
        map.put("stackhash", "s1");
        map.put("curpage", "/Main");
        map.put("otime", "1700000000000");
        map.put("fullhash", "f1");
        map.put("stack", "a&b");
        return map;
    }

    @Test
    public void versionThreeSendsTheFieldsInOrderToTheLogService() {
        Application app = RuntimeEnvironment.getApplication();
        LogSystemThreeTransfer.transferException(app, crash(), "java.lang.IllegalStateException");

        Intent intent = Shadows.shadowOf(app).getNextStartedService();
        assertEquals("com.evmerel.iqoo.logsystem", intent.getPackage());
        assertEquals("com.example.light.eng", intent.getStringExtra("process_name"));
        String[] lines = intent.getStringExtra("log").split("\n");
        String[] f = lines[0].split("\001", -1);
        assertEquals("LOGSYSINFOBEGIN", f[0]);
        assertEquals("PD2000", f[1]);
        assertEquals("13", f[2]);
        assertEquals("1", f[4]);
        assertEquals("com.example.light", f[9]);
        assertEquals("1.7", f[11]);
        assertEquals("/Main", f[13]);
        assertEquals("f1", f[16]);
        assertEquals("a&b", f[17]);
        assertEquals("versionName = 5.0 versionCode =500", lines[2]);
        assertTrue(lines[3].startsWith("java.lang.IllegalStateException"));
    }

    @Test
    public void versionFourEventCarriesTheEventIdAndLeavesOutMissingFields() throws Exception {
        Method build = LogSystemFourTransfer.class.getDeclaredMethod("buildJsonPayload", Map.class, String.class);
        build.setAccessible(true);
        Map<String, String> map = crash();
        map.remove("curpage");
        JSONObject event = new JSONObject((String) build.invoke(null, map, "/log/1"));

        assertEquals("00025|012", event.getString("eventId"));
        assertEquals("/log/1", event.getString("logpath"));
        assertEquals("s1", event.getString("stackhash"));
        JSONObject dt = event.getJSONObject("dt");
        assertEquals("com.example.light", dt.getString("rpk_pkg_name"));
        assertEquals("1000", dt.getString("moduleid"));
        assertEquals("f1", dt.getString("fullhash"));
        assertFalse(dt.has("curpage"));
    }
}
