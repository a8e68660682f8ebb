/*
 * Builds VerticalsPayload objects that each carry exactly one SceneItem and have their message id
 * set to -1. Each builder fills an nlp map (asr, text, type) and a params map, then wraps them in
 * a SceneItem whose action string picks the scene: opening an app, URL or intent, a settings
 * switch, navigation replay, chat, or a generic scene. buildScenePayload also reshapes the
 * caller's slots through filterSceneParams and gets its nlp extras from selectListExtras. Several
 * builders read display text from string resources through AppContext, so a context must be
 * available when they run.
 */
package com.vivo.agentsdk.speech;

import android.content.Intent;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayloadFactory {

    /**
     * action must not be null, because it is matched with startsWith below. A null slot map is
     * replaced by an empty one before use.
     */
    public static VerticalsPayload buildScenePayload(String action, String select, Map solt, String screenLock) {
        if (solt == null) {
            solt = new HashMap();
        }
        // The confirm slot is read only for task_timer.select_task, and exit is true only when
        // that slot equals "0".
        boolean exit = "task_timer.select_task".equals(action) && solt.get("confirm").equals("0");
        // The lock-screen value is forced to "1" for any action starting with "news" or when exit
        // is true; otherwise the caller's screenLock passes through. For example, action
        // "news.news_control" with screenLock "0" yields "1".
        String lockScreen = action.startsWith("news") || exit ? "1" : screenLock;
        // lockScreen goes in the third constructor position. The nlp extras come from
        // selectListExtras and the params from filterSceneParams.
        SceneItem item = new SceneItem(action, "0", lockScreen, selectListExtras(action), filterSceneParams(action, select, solt));
        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;
    }

    public static VerticalsPayload openAppPayload(String app) {
        // Delegates with empty text, so the nlp text entry is "".
        return openAppWithText(app, "");
    }

    public static VerticalsPayload openAppWithText(String app, String text) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> nlp = new HashMap<>();
        params.put("app", app);
        nlp.put("asr", "");
        nlp.put("text", text);
        nlp.put("type", "0");
        SceneItem item = new SceneItem("system.app_open_local", "0", "0", nlp, params);
        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;
    }

    /**
     * Uses the app-open action with app "open_url" and resource text. openUrlWithText instead uses
     * system.url_open_local with caller text.
     */
    public static VerticalsPayload openUrlPayload(String url) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> nlp = new HashMap<>();
        String text = AppContext.getContext().getString(R.string.setting_command_open_tips_two);
        params.put("app", "open_url");
        params.put("url", url);
        nlp.put("asr", "");
        nlp.put("text", text);
        nlp.put("type", "0");
        SceneItem item = new SceneItem("system.app_open_local", "0", "0", nlp, params);
        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;
    }

    public static VerticalsPayload openSettingsPayload(String app, int settingsType) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> nlp = new HashMap<>();
        String text = AppContext.getContext().getString(R.string.setting_command_open_tips_two);
        params.put("app", app);
        // settingsType is stored as decimal text, so 3 becomes "3".
        params.put("settings_type", settingsType + "");
        nlp.put("asr", "");
        nlp.put("text", text);
        nlp.put("type", "0");
        SceneItem item = new SceneItem("system.app_open_local", "0", "0", nlp, params);
        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;
    }

    public static VerticalsPayload settingsSwitchPayload(String app, boolean operation,
                                                         int settingsType, String text) {
        // The map is raw-typed because operation is stored as a Boolean rather than a string. The
        // nlp type here is "1", while the open builders use "0".
        Map params = new HashMap<>();
        Map<String, String> nlp = new HashMap<>();
        params.put("operation", operation);
        params.put("app", app);
        params.put("settings_type", settingsType + "");
        nlp.put("asr", "");
        nlp.put("text", text);
        nlp.put("type", "1");
        SceneItem item = new SceneItem("system.app_open_local", "0", "0", nlp, params);
        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;
    }

    public static VerticalsPayload replayNavigationPayload() {
        Map<String, String> params = new HashMap<>();
        Map<String, String> nlp = new HashMap<>();
        params.put("app", "com.autonavi.minimap");
        params.put("app_name", "");
        // The reply text comes from EventDispatcher's replay text and falls back to a resource
        // string when that is null or empty. asr is "replay" and type is empty.
        String replyReply = EventDispatcher.getInstance().getReplayNlg();
        String text = TextUtils.isEmpty(replyReply) ? AppContext.getContext().getString(R.string.no_replay_nlg_tips) : replyReply;
        nlp.put("asr", "replay");
        nlp.put("text", text);
        nlp.put("type", "");
        SceneItem item = new SceneItem("map.replay", "0", "0", nlp, params);
        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;
    }

    /**
     * The generic builder: solt goes unchanged, even when null, into the position the other
     * builders fill with nlp. Only a null mapEx is replaced, with an empty map, for the params
     * position.
     */
    public static VerticalsPayload buildPayload(String action, String value, String select, Map solt, Map mapEx) {
        if (mapEx == null) {
            mapEx = new HashMap<>();
        }
        SceneItem item = new SceneItem(action, value, select, solt, mapEx);

        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);

        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;
    }

    /**
     * For client.select_list this returns text "" and type "2". For any other action it returns an
     * empty map, never null.
     */
    private static Map selectListExtras(String action) {
        Map nlp = new HashMap();
        if ("client.select_list".equals(action)) {
            nlp.put("text", "");
            nlp.put("type", "2");
        }
        return nlp;
    }

    /**
     * Returns null for null input. buildScenePayload never passes null, because it replaces a null
     * map first. Every other path builds a new map, so the result is separate from the caller's
     * map.
     */
    private static Map filterSceneParams(String action, String select, Map param) {
        if (param == null) {
            return param;
        }
        Map solt = new HashMap();
        // Keeps only intent and intent_app from the slots, then adds select as "number" and type
        // "0". For example, select "2" gives number "2".
        if ("client.select_list".equals(action)) {
            solt.put("intent", param.get("intent"));
            solt.put("intent_app", param.get("intent_app"));
            solt.put("number", select);
            solt.put("type", "0");
        } else if ("client.confirm".equals(action)) {
            solt.put("intent", param.get("intent"));
            solt.put("intent_app", param.get("intent_app"));
            solt.put("confirm", select);
        } else if ("news.news_control".equals(action) ||
                "jovi_dictation.exit_dictation".equals(action)) {

            solt.putAll(param);
        } else {
            solt.putAll(param);
        }
        return solt;
    }

    public static VerticalsPayload openUrlWithText(String url, String title) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> nlp = new HashMap<>();
        params.put("app", "open_url");
        params.put("url", url);
        nlp.put("asr", "");
        nlp.put("text", title);
        nlp.put("type", "0");
        SceneItem item = new SceneItem("system.url_open_local", "0", "0", nlp, params);
        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;
    }

    public static VerticalsPayload openIntentPayload(Intent intent, String title) {
        Map<String, String> params = new HashMap<>();
        Map<String, String> nlp = new HashMap<>();
        params.put("app", "open_intent_new");
        // toUri(0) turns the Intent into a URI string, stored under url next to app
        // "open_intent_new".
        params.put("url", intent.toUri(0));
        nlp.put("asr", "");
        nlp.put("text", title);
        nlp.put("type", "0");
        SceneItem item = new SceneItem("system.app_open_local", "0", "0", nlp, params);
        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;
    }

    /**
     * The params map stays empty. The SceneItem's third argument is "1", where the open builders
     * pass "0".
     */
    public static VerticalsPayload chatPayload(String asr, String text) {
        HashMap<String, String> params = new HashMap<String, String>();

        Map<String, String> nlp = new HashMap<>();
        nlp.put("asr", asr);
        nlp.put("text", text);
        nlp.put("type", "0");
        SceneItem item = new SceneItem("chat.chat", "0", "1",
                nlp, params);
        List<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(sceneItems);
        payload.setMsgId(-1);
        return payload;

    }
}
