package com.vivo.hybrid.main.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.brivirel.bridge.Request;
import org.brivirel.model.AppInfo;
import org.brivirel.render.RootView;
import org.brivirel.runtime.HapEngine;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15/16: a quick app or card asks "system.app" for its info, with the source it was opened from. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationModuleTest {
    private final ApplicationModule mModule = new ApplicationModule();

    @After
    public void clear() {
        System.clearProperty("runtime.source");
    }

    @Test
    public void cardGetsItsAppInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String card = "com.demo_vivo_card_" + context.getPackageName();
        mModule.attach(new RootView(context, card), null, AppInfo.parse("{\"package\":\"" + card
                + "\",\"name\":\"Demo\",\"versionCode\":3,\"config\":{\"logLevel\":\"debug\"}}"));
        System.setProperty("runtime.source", "{\"packageName\":\"com.vivo.hiboard\",\"type\":\"hiboard_card\","
                + "\"internal\":{\"channel\":\"minus\"},\"extra\":{\"define_pkg\":\"x\",\"k\":\"v\"}}");
        HapEngine engine = HapEngine.getInstance(card);
        engine.setMode(HapEngine.Mode.CARD);
        Request request = new Request();
        request.setAction("getInfo");
        request.setHapEngine(engine);

        JSONObject info = (JSONObject) mModule.invokeInner(request).getContent();
        assertEquals("com.demo", info.getString("packageName"));
        assertEquals("Demo", info.getString("name"));
        assertEquals(3, info.getInt("versionCode"));
        assertEquals("debug", info.getString("logLevel"));
        JSONObject source = info.getJSONObject("source");
        assertEquals("card", source.getString("type"));
        assertFalse(source.getJSONObject("extra").has("define_pkg"));
    }

    @Test
    public void sourceTypeRules() throws Exception {
        // Unknown type: the channel, else "other".
        assertEquals("push", type("{\"packageName\":\"a\",\"type\":\"unknown\",\"internal\":{\"channel\":\"push\"}}"));
        assertEquals("other", type("{\"packageName\":\"a\",\"type\":\"unknown\"}"));
        // wk_h5: the channel, else deeplink; the quick-app center and rpk: quickApp.
        assertEquals("deeplink", type("{\"packageName\":\"a\",\"type\":\"x_wk_h5\"}"));
        assertEquals("quickApp", type("{\"packageName\":\"com.quickapp.center\",\"type\":\"banner\"}"));
        // Kept: an origin type, a default type; others take the channel.
        assertEquals("ad", type("{\"packageName\":\"a\",\"type\":\"ad\",\"internal\":{\"channel\":\"c\"}}"));
        assertEquals("nfc", type("{\"packageName\":\"a\",\"type\":\"nfc\",\"internal\":{\"channel\":\"c\"}}"));
        assertEquals("c", type("{\"packageName\":\"a\",\"type\":\"zzz\",\"internal\":{\"channel\":\"c\"}}"));
        // No type: left as it was.
        assertEquals("{\"packageName\":\"a\"}", mModule.buildCustomSource("{\"packageName\":\"a\"}"));
    }

    private String type(String json) throws Exception {
        return new JSONObject(mModule.buildCustomSource(json)).getString("type");
    }
}
