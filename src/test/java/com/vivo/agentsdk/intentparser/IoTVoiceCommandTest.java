package com.vivo.agentsdk.intentparser;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.ServerStandIn;

/**
 * Job 18 (voice command): the server's understanding of a device command goes from the agent's
 * intent parser, through the white list of the iot domain and the IoT command builder, to the
 * device-control server, and its answer back to the host's data callback.
 */
@RunWith(RobolectricTestRunner.class)
public class IoTVoiceCommandTest {

    private final LinkedBlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        ServerStandIn.start();
        // The agent service seeds the agent's context when it starts (AmServiceManager).
        AgentApplication.setsContext(RuntimeEnvironment.getApplication());
        SettingEngine engine = SettingEngine.getInstance();
        engine.setContext(RuntimeEnvironment.getApplication());
        engine.setOpenId("openid");
        engine.setToken("token");
        engine.addIntent("iot");
        engine.registerDataCallback((SettingEngine.VivoDataCallBack) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {SettingEngine.VivoDataCallBack.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onIoTResult")) {
                        results.add(args[0] + "|" + args[2]);
                    } else if (method.getName().equals("onUnSupport")) {
                        results.add("unsupported");
                    }
                    return null;
                }));

        // The server's white list names this app for the iot domain.
        Robolectric.buildContentProvider(DatabaseProvider.class).create(
                "com.vivo.agentsdk.model.provider.DatabaseProvider");
        ContentValues white = new ContentValues();
        white.put("app_white_list_intent", "iot");
        white.put("app_white_list_packagename", "com.vivo.vhome");
        white.put("app_white_list_appname", "Home");
        white.put("app_white_list_pluginname", "com.vivo.vhome");
        white.put("app_white_list_apptype", 0);
        white.put("app_white_list_support_type", 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DatabaseProvider.appWhiteListUri, white);
    }

    @After
    public void tearDown() {
        ServerStandIn.stop();
    }

    @Test
    public void turnOnCommandReachesDeviceControl() throws Exception {
        assertEquals("success|done turn_on", say("iot.turn_on", "0", "{\"all\":0,\"command\":\"turn_on\"}"));
    }

    /**
     * The builder's branches: "all" -1 asks the user to pick a device (rooms without a name listed
     * under the default room); executable 2 reports the server's text as a failure; a domain the
     * host did not register goes to the unsupported path.
     */
    @Test
    public void commandBranches() throws Exception {
        assertEquals("userinteraction|Which light?", say("iot.turn_on", "0", "{\"all\":-1,\"command\":\"turn_on\"}"));
        assertEquals("failure|Which light?", say("iot.turn_on", "2", "{\"all\":0,\"command\":\"turn_on\"}"));
        assertEquals("unsupported", say("weather.today", "0", "{\"all\":0,\"command\":\"turn_on\"}"));
    }

    private String say(String action, String executable, String command) throws Exception {
        Map<String, String> nlg = new HashMap<>();
        nlg.put("text", "Which light?");
        nlg.put("type", "1");
        Map<String, String> slot = new HashMap<>();
        slot.put("app", "com.vivo.vhome");
        slot.put("iot_command", command);
        slot.put("command_data", "[{\"room_name\":\"Kitchen\",\"device_list\":[{\"device_name\":\"Light\"}]},"
                + "{\"room_name\":\"\",\"device_list\":[{\"device_name\":\"Lamp\"}]}]");
        VerticalsPayload payload = new VerticalsPayload();
        payload.setMsgId(7);
        payload.setSceneList(Collections.singletonList(new SceneItem(action, executable, "1", nlg, slot)));

        IntentParserManager.getInstance().onPayloadEvent(new PayloadDispatcherEvent(payload));

        String result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            ShadowLooper.idleMainLooper();
            result = results.poll(100, TimeUnit.MILLISECONDS);
        }
        return result;
    }
}
