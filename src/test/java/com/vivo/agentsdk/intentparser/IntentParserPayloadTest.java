package com.vivo.agentsdk.intentparser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.intentparser.appselector.AppSelectorManager;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The intent parser's handling of payloads that carry no command: what the agent shows and
 * answers for an empty scene list, an item without an action, and a list-match reply.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentParserPayloadTest {

    private final List<String> shown = new ArrayList<>();
    private final List<String> answered = new ArrayList<>();

    @After
    public void tearDown() {
        EventDispatcher.getInstance().unregisterListener();
        EventDispatcher.getInstance().unregisterResponeListener();
    }

    @Test
    public void payloadsWithoutCommand() {
        AgentApplication.setsContext(RuntimeEnvironment.getApplication());
        SettingEngine.getInstance().setContext(RuntimeEnvironment.getApplication());
        EventDispatcher.getInstance().registerListener((EventDispatcher.EventDispatchListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {EventDispatcher.EventDispatchListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("requestNlg")) {
                        shown.add((String) args[0]);
                    }
                    return null;
                }));
        EventDispatcher.getInstance().registerResponeListener((EventDispatcher.ResponeListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {EventDispatcher.ResponeListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onRespone")) {
                        answered.add((String) args[0]);
                    }
                    return null;
                }));

        // No scene at all: the error tip, and a failure.
        send(new ArrayList<>());
        assertEquals("App error tips;failure", outcome());

        // An item whose action is "null" shows the server's text and succeeds; without any nlg
        // the agent says it cannot execute.
        send(Collections.singletonList(new SceneItem("null", "0", "1", map("text", "Sorry?"), new HashMap<>())));
        assertEquals("Sorry?;success", outcome());
        send(Collections.singletonList(new SceneItem("null", "0", "1", null, new HashMap<>())));
        assertEquals(RuntimeEnvironment.getApplication().getString(com.vivo.agentsdk.R.string.intent_cannot_execute)
                + ";success", outcome());

        // A list reply of a typed list matching more than three entries only shows the text.
        Map<String, String> slot = map("type", "2");
        slot.put("list_match_count", "5");
        send(Collections.singletonList(new SceneItem("client.select_list", "0", "1", map("text", "Which one?"), slot)));
        assertEquals("Which one?;", outcome());
    }

    @Test
    public void chatAnswerIsReportedOnce() {
        listen();
        // A query answer with text and no direct link speaks the text and succeeds once.
        new ChatCommandBuilder(RuntimeEnvironment.getApplication()).buildCommand(
                new LocalSceneItem("chat.query_answer", "0", "0", map("text", "Hello"), new HashMap<>()),
                "chat.query_answer");
        assertEquals("Hello;success", outcome());
    }

    @Test
    public void officialSkillTipsAreReportedOnce() {
        listen();
        // Without an app name the tips are answered and the skill screen opens: one success.
        new OfficialSkillCommandBuilder(RuntimeEnvironment.getApplication()).buildCommand(
                new LocalSceneItem("official.skill", "0", "0", null, new HashMap<>()), "official.skill");
        assertEquals(RuntimeEnvironment.getApplication().getString(com.vivo.agentsdk.R.string.official_command_tips)
                + ";success", outcome());
    }

    @Test
    public void openingMissingAppWaitsForInstallCard() {
        listen();
        // An app that is not installed gets the install card, and the request waits for the
        // user's answer instead of also succeeding.
        Map<String, String> slot = map("app", "com.example.absent");
        slot.put("app_name", "Absent");
        new GlobalCommandBuilder(RuntimeEnvironment.getApplication()).buildCommand(
                new LocalSceneItem("system.app_open", "0", "0", map("text", "Opening"), slot), "system.app_open");
        assertEquals("userinteraction", outcome().replaceFirst("^.*;", ""));
    }

    private void listen() {
        AgentApplication.setsContext(RuntimeEnvironment.getApplication());
        SettingEngine.getInstance().setContext(RuntimeEnvironment.getApplication());
        EventDispatcher.getInstance().registerListener((EventDispatcher.EventDispatchListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {EventDispatcher.EventDispatchListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("requestNlg")) {
                        shown.add((String) args[0]);
                    }
                    return null;
                }));
        EventDispatcher.getInstance().registerResponeListener((EventDispatcher.ResponeListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {EventDispatcher.ResponeListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onRespone")) {
                        answered.add((String) args[0]);
                    }
                    return null;
                }));
    }

    @Test
    public void browserSearchOptionOpensTheSearch() {
        AgentApplication.setsContext(RuntimeEnvironment.getApplication());
        SettingEngine.getInstance().setContext(RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(AppSelectorManager.class, "mInstance", null);
        // The user picks the browser-search option of the app-choice card.
        AppSelectorManager.getInstance().doExcutorThree(new LocalSceneItem("app.open", "0", "0",
                map("asr", "weather in Paris"), new HashMap<>()));
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("weather in Paris", search.getStringExtra(SearchManager.QUERY));
    }

    private void send(List<SceneItem> scenes) {
        VerticalsPayload payload = new VerticalsPayload();
        payload.setMsgId(1);
        payload.setSceneList(scenes);
        IntentParserManager.getInstance().onPayloadEvent(new PayloadDispatcherEvent(payload));
        ShadowLooper.idleMainLooper();
    }

    private String outcome() {
        String result = String.join(",", shown) + ";" + String.join(",", answered);
        shown.clear();
        answered.clear();
        return result;
    }

    private static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
