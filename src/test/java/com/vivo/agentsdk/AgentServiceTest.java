package com.vivo.agentsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.graphics.Typeface;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.notify.NotifyManager;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.agentsdk.view.FloatWindowManager;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import com.google.gson.JsonParser;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.RequestHelper;
import com.vivo.vhome.utils.VHomeUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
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
        // The server's white list names this app for the iot domain; the agent fetches it as it starts.
        ServerStandIn.add("pluginmapping", JsonParser.parseString("{intent:'iot',packageName:'" + app.getPackageName()
                + "',appName:'Home',pluginName:'" + app.getPackageName() + "',appType:0,supportType:0}").getAsJsonObject());
        ServerStandIn.add("devices", JsonParser.parseString("{deviceId:101,deviceName:'Desk lamp'}").getAsJsonObject());

        // This phone's system UI has no keyguard notification service to bind.
        shadowOf(app).declareActionUnbindable("com.vivo.systemui.action.KeyguardNotificationService");
        service = Robolectric.buildService(AgentService.class).create();
        for (int i = 0; i < 100 && !ModelManager.getInstance().hasWhiteList(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        Map<String, String> nlg = new HashMap<>();
        nlg.put("text", "OK");
        nlg.put("type", "1");
        Map<String, String> slot = new HashMap<>();
        slot.put("app", app.getPackageName());
        slot.put("iot_command", "{\"all\":0,\"command\":\"turn_on\",\"device_name\":\"Desk lamp\"}");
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
        // The user has agreed to the instructions: the app's own requests go out.
        VHomeUtils.setShowUserInstructions(false);
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        CountDownLatch synced = new CountDownLatch(1);
        RequestHelper.queryDeviceStatus("openid", "token", devices, new RequestHelper.CodeCallback() {
            @Override
            public void onResponse(int code) {
                synced.countDown();
            }
        });
        synced.await(10, TimeUnit.SECONDS);
        assertEquals("on", devices.get(0).getPowerState());
    }

    @Test
    public void notificationWithStyledTitleIsReadWithItsTitle() {
        // Chat apps post their sender's name as styled text.
        SpannableString title = new SpannableString("Anna");
        title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText("See you at six").build();
        assertEquals(Arrays.asList("Anna", "Seeyouatsix"),
                NotifyManager.getInstance().extractNotificationTexts(notification, false));
    }

    @Test
    public void notSpeakingWhileOnlyTheBackgroundShowsGivesTheTip() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "mInstatnce", null);
        FloatWindowManager windows = FloatWindowManager.getInstance(app);
        windows.createFloatWindowBackground(1);
        ShadowLooper.idleMainLooper();
        // The speech status "didn't speak" (7) arrives before the mini window was ever made.
        Message status = Message.obtain();
        status.arg1 = 7;
        windows.handleSpeechStatusChange(status);
        assertEquals(app.getString(R.string.dont_speak_tip), ((AskCardData) windows.getNowData()).getTextContent());
    }
}
