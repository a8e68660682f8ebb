/*
 * Holds the string keys and values used in request slots, grouped into nested classes for TTS
 * keys, slot values, NLU scene keys and music play states. It also has a Builder that fills one
 * slot map. Each Nlu helper returns a new HashMap with fixed keys for confirm, list-select, ask or
 * plain NLU requests, while Builder.build hands back its live map. Most protected keys are written
 * only by Builder's protected setters; unfound_slot is written by appendAskNluSlot.
 */
package com.vivo.agentsdk.speech;

import java.util.HashMap;
import java.util.Map;

public class RequestSlot {
    /**
     *   未知类型
     */
    public final static int TYPE_DEFAULT = 0;
    /**
     *   询问场景
     */
    public final static int TYPE_ASK = 1;
    /**
     *   确认场景
     */
    public final static int TYPE_CONFIRM_SOLT = 2;
    /**
     *   列表
     */
    public final static int TYPE_SELECT_LIST = 3;
    /**
     *   询问槽场景
     */
    public final static int TYPE_ASK_SLOT = 4;

    /**
     * Action types are the strings "0", "1" and "2", not ints, so compare them with equals.
     */
    public static final String ACTION_TYPE_OFFICAL = "0";
    public static final String ACTION_TYPE_QUICK = "1";
    public static final String ACTION_TYPE_TIMER_SENCE = "2";

    /**
     * Only query is public here; the protected keys are visible within this package and to
     * subclasses.
     */
    public static final String REQUEST_SLOT_QUERY = "query";
    protected static final String REQUEST_SLOT_TIME = "time";
    protected static final String REQUEST_SLOT_MSGID = "msgId";
    protected static final String REQUEST_SLOT_ACTION = "action";
    protected static final String REQUEST_SLOT_SESSION_ID = "sessionId";
    protected static final String REQUEST_SLOT_PACKAGENAME = "packageName";
    protected static final String REQUEST_SLOT_UNFOUND_SLOT = "unfound_slot";
    // 播放器播放信息
    public static final String REQUEST_SLOT_MUSIC_INFO = "iMusic_info";
    /**
     * 类型
     */
    public static final String REQUEST_SLOT_TYPE = "type";
    // 音乐播放信息
    public static final String REQUEST_SLOT_MUSIC_PLAYING = "music_playing";
    // 当前播放音乐的应用
    public static final String REQUEST_SLOT_MUSIC_PLAYING_APP = "music_playing_app";
    // 当前闹铃是否响铃
    public static final String REQUEST_SLOT_ALARM_RINGING = "alarm_ringing";
    /**
     * 是否使用hybrid模式
     */
    public static final String REQUEST_SLOT_USE_HYBRID = "use_hybrid";

    /**
     * 是否支持混合引擎
     */
    public static final String REQUEST_SLOT_SUPPORT_HYBRID = "hybrid_init";

    /**
     * 屏幕是否锁屏
     */
    public static final String REQUEST_SLOT_SCREEN_LOCKED = "screen_locked";
    /**
     * 系统时间
     */
    public static final String REQUEST_SLOT_SYSTEM_TIME = "system_time";
    /**
     * 当前是否有电话正在响铃或通话中,包含去电、来电
     */
    public static final String REQUEST_SLOT_PHONE_RINGING = "phone_ringing";
    public static final String REQUEST_SLOT_PHONE_OFFHOOK = "phone_offhook";
    /**
     * 唤醒词
     */
    public static final String REQUEST_SLOT_WAKEUP_WORD = "wakeup_word";
    /**
     * 是否是没有服务端语义理解的应用
     */
    public static final String REQUEST_SLOT_NONE_NLU = "none_nlu";
    /**
     * 服务端id，云端资源下发的id
     */
    public static final String REQUEST_SLOT_SERVER_ID = "agent_server_id";
    /**
     * 昵称，表明称呼
     */
    public static final String REQUEST_SLOT_APPELLATION = "appellation";
    /**
     * 推荐命令卡片
     */
    public static final String REQUEST_SLOT_MOR_PAGE_ID = "mor_page_id";

    /**
     * mor_page_id建议展示内容
     */
    public static final String REQUEST_SLOT_SHOW_CONTENT = "show_content";

    public static final String REQUEST_SLOT_MOR_QUERY_ID = "mor_query_id";

    public static final String REQUEST_SLOT_ACTION_TYPE = "action_type";
    //请求nlu时需要带上
    public final static String REQUEST_SLOT_NLU_SESSION_ID = "session_id";

    /**
     * -------------------------------------------------------
     * 常用固有键值对，用于标识TTS播放模式
     */
    public static class Tts {
        public static final String REQUEST_SLOT_TTS_MODE = "tts";
        public static final String REQUEST_SLOT_SPEAKER = "speaker";
    }

    /**
     * 常用固有键值对，用于标识该话语是否需要TTS播报或仅屏显展示
     */
    public static class Value {
        /**
         * The type codes are digit strings. PayloadBuilder uses "0" and "1" as SceneItem types and
         * "2" as an nlg type, and the Nlu helpers write "0" under the type key.
         */
        public static final String REQUEST_SLOT_TYPE_NLU = "0"; // 仅屏显
        public static final String REQUEST_SLOT_TYPE_TTS = "1"; // 播报+屏显
        public static final String REQUEST_SLOT_TYPE_POINT_EXECUTE = "2"; // 引导执行
        public static final String REQUEST_SLOT_TYPE_POINT_LIKE = "3"; // 引导询问
        /**
         * "local：本地tts
         */
        public static final String TTS_MODE_LOCAL = "local";

        /**
         *   选择列表的选择结果
         */
        public static final String SELECT_CANCEL = "0";
        /**
         * The selection results reuse the digit strings "0" to "2", so the key they sit under
         * decides what they mean.
         */
        public static final String SELECT_CONFIRM = "1";
        public static final String SELECT_ANOTHER = "2";

        /**
         *   ASR参数是否来源于识别转换
         */
        public static final String REQUEST_SLOT_ASR_YES = "1";
        /**
         * The Nlu helpers put these flags under the asr key, so there asr holds "1" rather than
         * spoken text.
         */
        public static final String REQUEST_SLOT_ASR_NO = "0";
    }

    /**
     * 常用的NLU送数请求场景中，包含的固有KEY。
     */
    public static class Nlu {
        // 当前界面 AGS/PKG
        public static final String REQUEST_SLOT_CURRENT_APP = "app";
        // 当前界面 Activity形态
        public static final String REQUEST_SLOT_CURRENT_VIEW = "view";
        // ASR, 说法，语音识别请求命令
        public static final String REQUEST_SLOT_ASR = "asr";
        // 执行端业务执行状态，2：终端执行确认；3：终端选择列表
        public static final String REQUEST_SLOT_EXECUTABLE = "executable";
        // XXAgent的INTENT
        public static final String REQUEST_SLOT_INTENT = "intent";
        // XXAgent的INTENT APP，AGS或者PKG
        public static final String REQUEST_SLOT_INTENT_APP = "intent_app";

        // 当前点击按钮总数
        public static final String REQUEST_SLOT_LIST_LEN = "listlen";
        // 选择类型
        public static final String REQUEST_SLOT_LIST_TYPE = "list_type";
        /**
         * The content list type is the String "0" but the package list type is the int 1; the int
         * overload of appendListSelectNluSlot turns either kind of number into its string.
         */
        public static final String REQUEST_SLOT_LIST_TYPE_CONTENT = "0";
        public static final int REQUEST_SLOT_LIST_TYPE_PACKAGE = 1;
        public static final String REQUEST_SLOT_NEGATIVE_TBTN = "nbtn";
        public static final String REQUEST_SLOT_POSITIVE_BTN = "pbtn";
        public static final String REQUEST_SLOT_LIST_CONTENT = "list_content";
        public static final String REQUEST_SLOT_SELECTED_INDEX = "selected_index";


        public static final String REQUEST_SLOT_SELECT_APP = "select_app";

        /**
         * 创建一个带有固定KEY的确认场景NLU SLOT。
         *
         * @return Slot
         */
        public static Map<String, String> appendConfirmNluSlot(String intent, String intentApp, String app,
                                                               int executable, String pBtn, String nBtn) {
            // Returns a new map on each call. The executable parameter is stored under view, not
            // under executable, so executable 5 gives view "5". type is "0", asr is the flag "1",
            // and null arguments are kept as null values.
            Map<String, String> confirmSlot = new HashMap<>();
            confirmSlot.put(REQUEST_SLOT_INTENT, intent);
            confirmSlot.put(REQUEST_SLOT_INTENT_APP, intentApp);
            confirmSlot.put(REQUEST_SLOT_CURRENT_APP, app);
            // The hard-coded 2 equals TYPE_CONFIRM_SOLT; the list-select helpers write 3
            // (TYPE_SELECT_LIST) and the ask helper writes 4 (TYPE_ASK_SLOT).
            confirmSlot.put(REQUEST_SLOT_EXECUTABLE, String.valueOf(2));
            confirmSlot.put(REQUEST_SLOT_CURRENT_VIEW, String.valueOf(executable));
            confirmSlot.put(REQUEST_SLOT_POSITIVE_BTN, pBtn);
            confirmSlot.put(REQUEST_SLOT_NEGATIVE_TBTN, nBtn);
            confirmSlot.put(REQUEST_SLOT_TYPE, Value.REQUEST_SLOT_TYPE_NLU);
            confirmSlot.put(REQUEST_SLOT_ASR, Value.REQUEST_SLOT_ASR_YES);
            return confirmSlot;
        }

        public static Map<String, String> appendConfirmAndAnotherNluSlot(String intent, String intentApp, String app,
                                                                         int executable, String pBtn, String nBtn, int selectedIndex) {
            // Has the same nine keys as appendConfirmNluSlot plus list_type fixed at "3" and
            // selected_index as a decimal string, so selectedIndex 2 gives "2".
            Map<String, String> confirmSlot = new HashMap<>();
            confirmSlot.put(REQUEST_SLOT_INTENT, intent);
            confirmSlot.put(REQUEST_SLOT_INTENT_APP, intentApp);
            confirmSlot.put(REQUEST_SLOT_CURRENT_APP, app);
            confirmSlot.put(REQUEST_SLOT_EXECUTABLE, String.valueOf(2));
            confirmSlot.put(REQUEST_SLOT_CURRENT_VIEW, String.valueOf(executable));
            confirmSlot.put(REQUEST_SLOT_POSITIVE_BTN, pBtn);
            confirmSlot.put(REQUEST_SLOT_NEGATIVE_TBTN, nBtn);
            confirmSlot.put(REQUEST_SLOT_TYPE, Value.REQUEST_SLOT_TYPE_NLU);
            confirmSlot.put(REQUEST_SLOT_ASR, Value.REQUEST_SLOT_ASR_YES);
            confirmSlot.put(REQUEST_SLOT_LIST_TYPE, String.valueOf(3));
            confirmSlot.put(REQUEST_SLOT_SELECTED_INDEX, String.valueOf(selectedIndex));
            return confirmSlot;
        }

        public static Map<String, String> appendListSelectNluSlot(String intent, String intentApp,
                                                                  String app, int executable, String pBtn, String nBtn) {
            // Same shape as the confirm slot except that executable is "3"; this overload writes
            // no list_type.
            Map<String, String> listSelectSlot = new HashMap<>();
            listSelectSlot.put(REQUEST_SLOT_INTENT, intent);
            listSelectSlot.put(REQUEST_SLOT_INTENT_APP, intentApp);
            listSelectSlot.put(REQUEST_SLOT_CURRENT_APP, app);
            listSelectSlot.put(REQUEST_SLOT_EXECUTABLE, String.valueOf(3));
            listSelectSlot.put(REQUEST_SLOT_CURRENT_VIEW, String.valueOf(executable));
            listSelectSlot.put(REQUEST_SLOT_POSITIVE_BTN, pBtn);
            listSelectSlot.put(REQUEST_SLOT_NEGATIVE_TBTN, nBtn);
            listSelectSlot.put(REQUEST_SLOT_TYPE, Value.REQUEST_SLOT_TYPE_NLU);
            listSelectSlot.put(REQUEST_SLOT_ASR, Value.REQUEST_SLOT_ASR_YES);
            return listSelectSlot;
        }

        public static Map<String, String> appendListSelectNluSlot(String intent, String intentApp,
                                                                  String app, int executable, String pBtn, String nBtn, int listType) {
            // Adds list_type from the int: REQUEST_SLOT_LIST_TYPE_PACKAGE (1) becomes "1", and 0
            // becomes "0", the same as REQUEST_SLOT_LIST_TYPE_CONTENT.
            Map<String, String> listSelectSlot = new HashMap<>();
            listSelectSlot.put(REQUEST_SLOT_INTENT, intent);
            listSelectSlot.put(REQUEST_SLOT_INTENT_APP, intentApp);
            listSelectSlot.put(REQUEST_SLOT_CURRENT_APP, app);
            listSelectSlot.put(REQUEST_SLOT_EXECUTABLE, String.valueOf(3));
            listSelectSlot.put(REQUEST_SLOT_CURRENT_VIEW, String.valueOf(executable));
            listSelectSlot.put(REQUEST_SLOT_POSITIVE_BTN, pBtn);
            listSelectSlot.put(REQUEST_SLOT_NEGATIVE_TBTN, nBtn);
            listSelectSlot.put(REQUEST_SLOT_TYPE, Value.REQUEST_SLOT_TYPE_NLU);
            listSelectSlot.put(REQUEST_SLOT_ASR, Value.REQUEST_SLOT_ASR_YES);
            listSelectSlot.put(REQUEST_SLOT_LIST_TYPE, String.valueOf(listType));
            return listSelectSlot;
        }

        /**
         * Writes only type "0" and asr "1", with no intent or app keys.
         */
        public static Map<String, String> appendNormalNluSlot() {
            Map<String, String> confirmSlot = new HashMap<>();
            confirmSlot.put(REQUEST_SLOT_TYPE, Value.REQUEST_SLOT_TYPE_NLU);
            confirmSlot.put(REQUEST_SLOT_ASR, Value.REQUEST_SLOT_ASR_YES);
            return confirmSlot;
        }

        public static Map<String, String> appendAskNluSlot(String intent, String intentApp, String unfoundSlot) {
            // executable is "4", and the name of the missing slot goes under unfound_slot; there
            // is no app, view, button or type key.
            Map<String, String> askSlot = new HashMap<>();
            askSlot.put(REQUEST_SLOT_INTENT, intent);
            askSlot.put(REQUEST_SLOT_INTENT_APP, intentApp);
            askSlot.put(REQUEST_SLOT_EXECUTABLE, String.valueOf(4));
            askSlot.put(REQUEST_SLOT_UNFOUND_SLOT, unfoundSlot);
            askSlot.put(REQUEST_SLOT_ASR, Value.REQUEST_SLOT_ASR_YES);
            return askSlot;
        }
    }

    public static class Builder {
        /**
         * Package-private map that every setter writes into and build returns as is, so later
         * calls also change a map already returned.
         */
        Map<String, String> mSlot = new HashMap<>();

        public Builder setType(String type) {
            mSlot.put(RequestSlot.REQUEST_SLOT_TYPE, type);
            return this;
        }

        public Builder setASR(String asr) {
            mSlot.put(RequestSlot.Nlu.REQUEST_SLOT_ASR, asr);
            return this;
        }

        public Builder appendSlot(Map slot) {
            // Copies every entry of slot and overwrites existing keys, so call order decides which
            // value wins. For example, setType("1") followed by appendSlot({type: "0"}) leaves
            // "0". A null map throws from HashMap.putAll.
            mSlot.putAll(slot);
            return this;
        }

        public Builder setQuery(String query) {
            mSlot.put(RequestSlot.REQUEST_SLOT_QUERY, query);
            return this;
        }

        /**
         * The protected setters can be called only from this package and subclasses. The long
         * becomes a decimal string, so 1500 gives "1500".
         */
        protected Builder setTime(long time) {
            mSlot.put(RequestSlot.REQUEST_SLOT_TIME, "" + time);
            return this;
        }

        protected Builder setMsgId(long msgId) {
            // Same conversion: message ID -1 is stored as "-1".
            mSlot.put(REQUEST_SLOT_MSGID, "" + msgId);
            return this;
        }

        protected Builder setAction(String action) {
            mSlot.put(REQUEST_SLOT_ACTION, action);
            return this;
        }

        protected Builder setSessionId(String sessionId) {
            mSlot.put(REQUEST_SLOT_SESSION_ID, sessionId);
            return this;
        }

        protected Builder setPackageName(String packageName) {
            mSlot.put(RequestSlot.REQUEST_SLOT_PACKAGENAME, packageName);
            return this;
        }

        public Map build() {
            return mSlot;
        }
    }


    public static class MusicPlayState {
        /**
         * State names are uppercase strings, so comparisons are case-sensitive.
         */
        public static final String STATE_STOPPED = "STOPPED";
        public static final String STATE_PLAYING = "PLAYING";
        public static final String STATE_PAUSED = "PAUSED";
        public static final String STATE_IDLE = "IDLE";
    }

}
