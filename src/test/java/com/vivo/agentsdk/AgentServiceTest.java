package com.vivo.agentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ServerStandIn;

/**
 * Job 18 (voice agent), from the program's start: the application hands the agent its context, the
 * agent service starts on it and creates its speech engine, and a device command, the first
 * request it gets, reaches the device-control server and its answer the host.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentServiceTest {

    private ServiceController<AgentService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        ServerStandIn.stop();
    }

    @Test
    public void firstDeviceCommandReachesServerAndHost() throws Exception {
        ServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getContext());
        assertSame(app, AgentApplication.getAppContext());

        final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();
        SettingEngine engine = SettingEngine.getInstance();
        engine.setOpenId("openid");
        engine.setToken("token");
        engine.addIntent("iot");
        engine.registerDataCallback((SettingEngine.VivoDataCallBack) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {SettingEngine.VivoDataCallBack.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onIoTResult")) {
                        results.add(args[0] + "|" + args[2]);
                    }
                    return null;
                }));
        Robolectric.buildContentProvider(DatabaseProvider.class).create(
                "com.vivo.agentsdk.model.provider.DatabaseProvider");
        ContentValues white = new ContentValues();
        white.put("app_white_list_intent", "iot");
        white.put("app_white_list_packagename", app.getPackageName());
        white.put("app_white_list_appname", "Home");
        white.put("app_white_list_pluginname", app.getPackageName());
        white.put("app_white_list_apptype", 0);
        white.put("app_white_list_support_type", 0);
        app.getContentResolver().insert(DatabaseProvider.appWhiteListUri, white);

        // This phone's system UI has no keyguard notification service to bind.
        shadowOf(app).declareActionUnbindable("com.vivo.systemui.action.KeyguardNotificationService");
        service = Robolectric.buildService(AgentService.class).create();
        ShadowLooper.idleMainLooper();

        Map<String, String> nlg = new HashMap<>();
        nlg.put("text", "OK");
        nlg.put("type", "1");
        Map<String, String> slot = new HashMap<>();
        slot.put("app", app.getPackageName());
        slot.put("iot_command", "{\"all\":0,\"command\":\"turn_on\"}");
        slot.put("command_data", "[{\"room_name\":\"Kitchen\",\"device_list\":[{\"device_name\":\"Light\"}]}]");
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(Collections.singletonList(new SceneItem("iot.turn_on", "0", "1", nlg, slot)));
        EventBus.getDefault().post(new PayloadDispatcherEvent(payload));

        String result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            ShadowLooper.idleMainLooper();
            result = results.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("success|done turn_on", result);
    }
}
