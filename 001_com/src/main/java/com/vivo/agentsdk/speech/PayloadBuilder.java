/*
 * Builds VerticalsPayload objects that each wrap one SceneItem in a new list and carry message ID
 * -1. The builders keep no static state, so calls are independent and need no order. The generic
 * scene overload passes its input through createNlg and slotTransfer. Those two rewrite the slots
 * for the list-selection and confirm scenes and copy them for other scenes, and the overload
 * switches the item type to TTS for news scenes and one timer case. The other builders fill fixed
 * keys for local app opening, URL and intent opening, replay, skill learning, chat and system
 * operation; createSkillPayload can return null.
 */
package com.vivo.agentsdk.speech;

import android.content.Intent;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责将各个场景的请求Slot封装成VerticalsPayload请求服务器
 */
public class PayloadBuilder {

    /**
     * Defaults the item type to "0" (REQUEST_SLOT_TYPE_NLU); the four-argument overload may still
     * raise it to "1".
     */
    public static VerticalsPayload createPayload(String scene, String value, Map slots) {
        return createPayload(scene, value, slots, RequestSlot.Value.REQUEST_SLOT_TYPE_NLU);
    }

    /**
     * scene must be non-null: a null scene passes the timer check and then throws at startsWith. A
     * null slots map is replaced with an empty one, so the confirm lookup and slotTransfer can
     * read it.
     */
    public static VerticalsPayload createPayload(String scene, String value, Map slots, String type) {
        List<SceneItem> list = new ArrayList<SceneItem>();
        if (null == slots) {
            slots = new HashMap<>();
        }
        boolean hasActualConfirm = false;
        // Only the timer select scene looks at confirm, and the match is against the String "0",
        // so an Integer 0 put into the raw map does not count.
        if ("task_timer.select_task".equals(scene)) {
            hasActualConfirm = "0".equals(slots.get("confirm")) ? true : false;
        }

        // The passed type is overridden with "1" for any scene starting with "news" and for a
        // timer selection whose confirm slot is "0". Example: scene "task_timer.select_task" with
        // confirm "0" and type "0" ends with type "1"; the same scene with confirm "1" keeps "0".
        if (scene.startsWith("news") || hasActualConfirm) {
            type = RequestSlot.Value.REQUEST_SLOT_TYPE_TTS;
        }
        // createNlg and slotTransfer both branch on the same scene string as the item, so the nlg
        // and slot contents follow the scene; the second argument is fixed at "0".
        SceneItem item = new SceneItem(scene, "0", type, createNlg(scene), slotTransfer(scene, value, slots));
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        // Every builder in this class sets message ID -1.
        payload.setMsgId(-1l);

        return payload;
    }

    /**
     * The argument becomes the app slot value, not a scene: the two-argument overload always uses
     * scene system.app_open_local, and here the text is empty.
     */
    public static VerticalsPayload createPayload(String IntentScene) {
        return createPayload(IntentScene, "");
    }

    /**
     * intentValue goes under the app slot and the spoken text under nlg text, while nlg asr stays
     * empty and nlg type is "0".
     */
    public static VerticalsPayload createPayload(String intentValue, String asr) {
        Map<String, String> slot = new HashMap<>();
        Map<String, String> nlg = new HashMap<>();
        slot.put("app", intentValue);
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, "");
        nlg.put("text", asr);
        nlg.put("type", "0");
        SceneItem item = new SceneItem("system.app_open_local", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, nlg, slot);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);
        return payload;
    }

    /**
     * Uses scene system.app_open_local with app "open_url", unlike the two-argument
     * createLinkPayload, which uses system.url_open_local and takes the text from the caller; here
     * the text is a string resource read through the application context.
     */
    public static VerticalsPayload createLinkPayload(String link) {
        Map<String, String> slot = new HashMap<>();
        Map<String, String> nlg = new HashMap<>();
        String asr = AgentApplication.getAppContext().getString(R.string.setting_command_open_tips_two);
        slot.put("app", "open_url");
        slot.put("url", link);
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, "");
        nlg.put("text", asr);
        nlg.put("type", "0");
        SceneItem item = new SceneItem("system.app_open_local", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, nlg, slot);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);
        return payload;
    }

    //自定义称呼处理
    public static VerticalsPayload createAppellationDiyPayload(String intentValue, String diyValue, int anInt) {
        // The int is stored as its decimal string, so 3 becomes "3"; nlg gets type "1" and no text
        // key.
        Map slot = new HashMap();
        Map<String, String> nlg = new HashMap<>();

        slot.put("appellation_name", diyValue);
        slot.put("settings_type", anInt + "");
        slot.put("app", intentValue);
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, "");
        nlg.put("type", "1");

        SceneItem item = new SceneItem("system.app_open_local", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, nlg, slot);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);

        return payload;
    }

    public static VerticalsPayload createSettingPayload(String intentValue, int anInt) {
        Map slot = new HashMap();
        Map<String, String> nlg = new HashMap<>();

        // Reads the same string resource as the one-argument createLinkPayload; settings_type
        // follows the same int-to-string rule as the appellation payload.
        String asr = AgentApplication.getAppContext().getString(R.string.setting_command_open_tips_two);

        slot.put("app", intentValue);
        slot.put("settings_type", anInt + "");
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, "");
        nlg.put("text", asr);
        nlg.put("type", "0");

        SceneItem item = new SceneItem("system.app_open_local", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, nlg, slot);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);

        return payload;
    }

    //开关类的设置
    public static VerticalsPayload createJoviSettingPayload(String intentValue, boolean openOrClose, int anInt, String settingType) {
        Map slot = new HashMap();
        Map<String, String> nlg = new HashMap<>();

        // The raw slot map receives the Boolean itself, not its string form, so this map mixes a
        // Boolean with String values; settingType goes to nlg text, not to the slots.
        slot.put("operation", openOrClose);
        slot.put("app", intentValue);
        slot.put("settings_type", anInt + "");
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, "");
        nlg.put("text", settingType);
        nlg.put("type", "1");

        SceneItem item = new SceneItem("system.app_open_local", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, nlg, slot);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);
        return payload;
    }

    /**
     * 重播逻辑
     */
    public static VerticalsPayload createReplayPayload() {
        // Builds a map.replay item whose text repeats the NLG that EventDispatcher stored for
        // replay.
        Map<String, String> slots = new HashMap<>();
        Map<String, String> nlg = new HashMap<>();
        // The app slot is a fixed package name and app_name is empty, whatever produced the
        // replayed text.
        slots.put("app", "com.autonavi.minimap");
        slots.put("app_name", "");
        String asr = EventDispatcher.getInstance().getReplayNlg();
        // TextUtils.isEmpty covers both null and "", and either case falls back to a string
        // resource.
        if (TextUtils.isEmpty(asr)){
            asr = AgentApplication.getAppContext().getString(R.string.no_replay_nlg_tips);
        }
        // Unlike most builders here, asr carries the word "replay" and type is an empty string.
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, "replay");
        nlg.put("text", asr);
        nlg.put("type", "");
        SceneItem item = new SceneItem("map.replay", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, nlg, slots);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);
        return payload;
    }

    public static VerticalsPayload createNewsPayload(String appName, String newsUri, boolean showTime) {
        Map<String, String> slots = new HashMap<>();
        Map<String, String> nlg = new HashMap<>();
        slots.put("app", appName);
        slots.put("news_uri", newsUri);
        // String.valueOf turns the flag into "true" or "false".
        slots.put("news_show_display", String.valueOf(showTime));
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, "");
        nlg.put("text", "打开了");
        nlg.put("type", "0");
        SceneItem item = new SceneItem("system.app_open_local", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, nlg, slots);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);
        return payload;
    }

    /**
     * Generic form: the five arguments go into the SceneItem in the same order, and only slots is
     * defaulted to an empty map; nlg is passed as given, even when null.
     */
    public static VerticalsPayload createPayload(String agentId, String type1, String type2, Map nlg, Map slots) {
        if (null == slots) {
            slots = new HashMap();
        }
        SceneItem item = new SceneItem(agentId, type1, type2, nlg, slots);
        List<SceneItem> list = new ArrayList<SceneItem>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);
        return payload;
    }

    /**
     * Returns null when initValue is null or empty, so callers must check the result before
     * dispatching. createNlg(initValue, state) puts initValue under asr, state under text and type
     * "2"; the slot map given to the item is null.
     */
    public static VerticalsPayload createSkillPayload(String initValue, String state) {
        if (TextUtils.isEmpty(initValue)) {
            return null;
        }
        SceneItem item = new SceneItem("skill_learning.order",
                "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, createNlg(initValue, state), null);
        List<SceneItem> list = new ArrayList<SceneItem>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1l);

        return payload;
    }

    /**
     * Only client.select_list gets text "" and type "2" (REQUEST_SLOT_TYPE_POINT_EXECUTE); any
     * other scene gets an empty map rather than null.
     */
    private static Map createNlg(String scene) {
        Map nlg = new HashMap<String, String>();
        if ("client.select_list".equals(scene)) {
            nlg.put("text", "");
            nlg.put("type", RequestSlot.Value.REQUEST_SLOT_TYPE_POINT_EXECUTE);
        }
        return nlg;
    }

    /**
     * Builds a new map instead of changing the caller's. client.select_list keeps only intent and
     * intent_app and adds value as number plus type "0"; client.confirm keeps the same two and
     * adds value as confirm; any other scene copies all slots. Example: client.select_list with
     * value "2" and slots {intent: a, intent_app: b, x: y} gives {intent: a, intent_app: b,
     * number: "2", type: "0"}, dropping x. A missing intent key is stored as a null value.
     */
    private static Map slotTransfer(String scene, String value, Map slots) {
        if (null == slots) {
            return slots;
        }
        Map trans = new HashMap();

        if ("client.select_list".equals(scene)) {
            trans.put(RequestSlot.Nlu.REQUEST_SLOT_INTENT, slots.get("intent"));
            trans.put(RequestSlot.Nlu.REQUEST_SLOT_INTENT_APP, slots.get("intent_app"));
            trans.put("number", value);
            trans.put("type", "0");
        } else if ("client.confirm".equals(scene)){
            trans.put(RequestSlot.Nlu.REQUEST_SLOT_INTENT, slots.get("intent"));
            trans.put(RequestSlot.Nlu.REQUEST_SLOT_INTENT_APP, slots.get("intent_app"));
            trans.put("confirm", value);
        } else if ("news.news_control".equals(scene) || "jovi_dictation.exit_dictation".equals(scene)){
            trans.putAll(slots);
        } else {
            trans.putAll(slots);
        }

        return trans;
    }

    /**
     * Chosen over createNlg(String) by its two arguments; unlike that one, it always fills all
     * three keys.
     */
    private static Map createNlg(String asr, String text) {
        Map nlg = new HashMap<String, String>();
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, asr);
        nlg.put("text", text);
        nlg.put("type", RequestSlot.Value.REQUEST_SLOT_TYPE_POINT_EXECUTE);
        return nlg;
    }

    /**
     * Here the scene is system.url_open_local and the text comes from the caller.
     */
    public static VerticalsPayload createLinkPayload(String link, String asr) {
        Map<String, String> slots = new HashMap<>();
        Map<String, String> nlg = new HashMap<>();
        slots.put("app", "open_url");
        slots.put("url", link);
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, "");
        nlg.put("text", asr);
        nlg.put("type", "0");
        SceneItem item = new SceneItem("system.url_open_local", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, nlg, slots);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);
        return payload;
    }

    /**
     * intent must be non-null. The app slot is "open_intent_new" and the intent itself travels as
     * a URI string in the url slot.
     */
    public static VerticalsPayload createIntentPayload(Intent intent, String asr) {
        Map<String, String> slot = new HashMap<>();
        Map<String, String> nlg = new HashMap<>();
        slot.put("app", "open_intent_new");
        // Intent.toUri(0) serialises the intent, and Intent.parseUri with flags 0 can turn that
        // string back into an Intent.
        slot.put("url", intent.toUri(0));
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, "");
        nlg.put("text", asr);
        nlg.put("type", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU);
        SceneItem item = new SceneItem("system.app_open_local", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU, nlg, slot);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);
        return payload;
    }

    public static VerticalsPayload createChatPayload(String asr, String text) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        Map<String,String> nlg = new HashMap<>();
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, asr);
        nlg.put("text", text);
        nlg.put("type", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU);
        // The item type is "1" (TTS) while nlg type is "0"; the slot map is empty, not null.
        SceneItem sceneItem = new SceneItem("chat.chat", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_TTS, nlg, stringStringHashMap);
        ArrayList<SceneItem> sceneItems = new ArrayList<>();
        sceneItems.add(sceneItem);
        VerticalsPayload verticalsPayload = new VerticalsPayload();
        verticalsPayload.setSceneList(sceneItems);
        verticalsPayload.setMsgId(-1L);
        return verticalsPayload;
    }
    public static VerticalsPayload createSystemOperationPayload(String asr, String text) {
        Map<String, String> slots = new HashMap<>();
        slots.put("keyword", asr);
        Map<String, String> nlg = new HashMap<>();
        nlg.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, asr);
        nlg.put("text", text);
        nlg.put("type", RequestSlot.Value.REQUEST_SLOT_TYPE_NLU);
        // Same type split as the chat payload; the spoken text is also sent as the keyword slot.
        SceneItem item = new SceneItem("system.operation", "0", RequestSlot.Value.REQUEST_SLOT_TYPE_TTS, nlg, slots);
        List<SceneItem> list = new ArrayList<>();
        list.add(item);
        VerticalsPayload payload = new VerticalsPayload();
        payload.setSceneList(list);
        payload.setMsgId(-1L);
        return payload;
    }
}
