/*
 * Gathers the string and numeric constants shared across the SDK: preference and settings keys,
 * broadcast action strings, package names of other apps, system property names, weather icon names
 * and notification ids. There are no methods, and every field is static; the nested Wakeup and
 * Speaker classes group the wake-up word and TTS speaker values. Most fields are static final
 * literals, which the compiler copies into each caller, so changing a value means recompiling
 * every class that uses it. TTS_DOWNLOAD_PATH, TTS_DOWNLOADED_LIST_FILE_PATH and the non-final
 * Speaker fields are instead read from the class at run time.
 */
package com.vivo.agentsdk.util;

import android.os.Environment;

/**
 * 静态常量类
 */

public class Constant {
    /**
     * A bare name with no directory or extension, unlike TTS_DOWNLOAD_PATH and
     * TTS_DOWNLOADED_LIST_FILE_PATH, which are full paths.
     */
    public static final String TTS_SPEAKER_FILE_NAME = "speaker";

    /**
     * Names a different app from AGENT_PACKAGE_NAME and PACKAGE_JOVI_ETTINGS, which both hold the
     * agent's own package string.
     */
    public static final String ASSISTANT_PACKAGE_NAME = "com.vivo.assistant";
    public static final String BANNER_JSON_FILENAME = "banner_json";
    /**
     * 选中默认Tab：时间场景
     */
    public static final int TAB_TIME_SELECT = 0;
    /**
     * 选中默认Tab：情景模式
     */
    public static final int TAB_SCENE_SELECT = 1;

    /**
     * 未同步学习地图命令
     */
    public static final String PREFRENCE_POINT_LEARNEN_COMMNAD = "point_learned_command";
    /**
     * 点赞命令列表
     */
    public static final String PREFRENCE_POINT_THUMBS_UP = "point_thumbs_up";
    /**
     * 点赞更新时间
     */
    public static final String PREFRENCE_POINT_UPDATE_TIME = "point_update_time";
    /**
     * 命令广场语句列表id
     */
    public static final String PREFERENCE_COMMAND_SQUARE_HEAD = "command_square_head";
    /**
     * 悬浮窗语句列表id
     */
    public static final String PREFERENCE_FLOAT_WINDOW_HEAD = "float_window_head";
    /**
     * 热点语句列表id
     */
    public static final String PREFERENCE_HOTCOMMAND_HEAD = "hot_command_head";
    /**
     * 情景语句列表更新时间
     */
    public static final String PREFRENCE_SCENE_SET_UPDATE_TIME = "scene_set_update_time";
    /**
     * 悬浮窗语句列表更新时间
     */
    public static final String PREFRENCE_FLOAT_UPDATE_TIME = "float_window_update_time";
    /**
     * 快捷指令空白处显示媒体图片
     */
    public static final String PREFRENCE_GRID_MULTI_IMGURL = "grid_multi_img";
    /**
     * 快捷指令空白处显示文字说明
     */
    public static final String PREFRENCE_GRID_MULTI_TEXT = "grid_multi_txt";
    /**
     * 快捷指令空白处显示看剧图片
     */
    public static final String PREFRENCE_GRID_OFFICIAL_IMGURL = "grid_official_img";
    /**
     * 快捷指令空白处显示看看看文字说明
     */
    public static final String PREFRENCE_GRID_OFFICIAL_TEXT = "grid_official_txt";
    /**
     * 快捷指令空白处显示翻译图片
     */
    public static final String PREFRENCE_GRID_TRANS_IMGURL = "grid_trans_img";
    /**
     * 快捷指令空白处显示翻译文字说明
     */
    public static final String PREFRENCE_GRID_TRANS_TEXT = "grid_trans_txt";
    /**
     * 快捷指令空白处显示教唱图片
     */
    public static final String PREFRENCE_GRID_TEACH_IMGURL = "grid_teach_img";
    /**
     * 快捷指令空白处显示教唱文字说明
     */
    public static final String PREFRENCE_GRID_TEACH_TEXT = "grid_teach_txt";
    /**
     * 卡片标题上次请求时间
     */
    public static final String PREFRENCE_CARD_TITLE_UPDATE_TIME = "card_title_update_time";
    /**
     * 全屏语句列表id
     */
    public static final String PREFERENCE_FULL_SCREEN_HEAD = "full_page_head";
    /**
     * 口语化技能列表id
     */
    public static final String PREFERENCE_OFFICIAL_SKILL_HEAD = "offical_skill_head";
    /**
     * 口语化技能数量
     */
    public static final String PREFRENCE_OFFICIAL_SKILL_COUNT = "offical_skill_count";
    /**
     * 记录所有"显示次数"
     */
    public static final String PREFRENCE_SHOW_MAX_PERDAY = "show_max_perday";
    /**
     * 记录广场是否显示
     */
    public static final String PREFRENCE_SHOW_PROBILITY = "show_probility";
    /**
     * 悬浮窗口link
     */
    public static final String PREFRENCE_FLOAT_LINK = "float_window_link";
    /**
     * 悬浮窗口content
     */
    public static final String PREFRENCE_FLOAT_CONTENT = "float_window_content";
    /**
     * floatwindow 弹窗标题弹出的次数
     */
    public static final String PREFERENCE_FLOAT_HOT_COMMAND_SHOW = "hot_command_float";
    /**
     * Full-screen counterpart of PREFERENCE_FLOAT_HOT_COMMAND_SHOW. Together with
     * PREFERENCE_ASR_HOT_COMMAND_SHOW and PREFERENCE_FIRST_HOT_COMMAND_SHOW, each place where hot
     * commands appear gets its own key, so one surface's count never overwrites another's.
     */
    public static final String PREFERENCE_FULL_HOT_COMMAND_SHOW = "hot_command_full";
    /**
     * Jovi 的WakeUp模式 Agent内设置
     */
    public static final String PREFRENCE_WAKEUP_MODE = "wakeup_mode";
    /**
     * 控制Banner开关
     */
    public static final String PREFERENCE_BANNER_SWITCH = "banner_switch";
    /**
     * 控制缓存命令条数
     */
    public static final String PREFRENCE_LEARNED_COMMAND_LIMIT = "learned_command_ULTRA_LIMIT";

    /**
     * Agent个性化名称
     */
    public static final String PREFRENCE_APPELLATION = "agent_appellation";

    /**
     * Pairs with SETTINGS_TTS_FILE_NEED_UPDATE below: one key stores when the TTS files were last
     * refreshed, the other whether a refresh is pending.
     */
    public static final String PREFRENCE_TTS_FILE_UPDATE_TIME = "tts_file_update_time";
    public static final String PREFERENCE_SUGGESTION_TODAY = "suggestion_today";
    public static final String SETTINGS_TTS_FILE_NEED_UPDATE = "tts_file_need_update";
    /**
     * 用户命令同步状态
     */
    public static final String PREFRENCE_LEARNED_COMMAND_SYNC = "learned_command_sync_state";
    /**
     * Quick-command counterpart of PREFRENCE_LEARNED_COMMAND_SYNC, stored under its own key so
     * that the two sync states are tracked independently.
     */
    public static final String PREFRENCE_QUICK_COMMAND_SYNC = "quick_command_sync_state";
    /**
     * 口语化技能分类请求时间
     */
    public static final String PREFRENCE_SKILL_CLASSIFY_UPDATE_TIME = "offical_skill_classify_update_time";
    public static final String FLAG_CHILDREN_MODE_ENABLE = "vivo_children_mode_enable";
    /**
     * 口语化技能请求时间
     */
    public static final String PREFRENCE_OFFICIAL_SKILL_UPDATE_TIME = "offical_skill_update_time";
    /**
     * 插件命令列表更新时间
     */
    public static final String PREFRENCE_PLUGIN_UPDATE_TIME = "offical_plugin_list_update_time";
    /**
     * 广场banner请求时间
     */
    public static final String PREFRENCE_BANNER_INFO_UPDATE_TIME = "banner_info_update_time";
    /**
     * 热点技能请求时间
     */
    public static final String PREFRENCE_HOT_SKILL_UPDATE_TIME = "hot_skill_update_time";
    /**
     * Pairs with PREFERENCE_BANNER_SWITCH: that key stores the switch value, this one the time it
     * was last requested.
     */
    public static final String PREFRENCE_BANNER_SWITCH_UPDATE_TIME = "banner_switch_update_time";
    /**
     * Plain package name strings with no class part, so they can identify or match an app but do
     * not by themselves name a particular screen.
     */
    public static final String PACKAGE_SETTINGS = "com.android.settings";

    public static final String PACKAGE_ALARM = "com.android.BBKClock";
    public static final String PACKAGE_TIME_SCENE = "com.vivo.agent.intelligent.timer";


    /**
     * Holds the same string as AGENT_PACKAGE_NAME and Wakeup.AGENT_PACKAGE_NAME; a change to the
     * agent package has to be repeated in all three.
     */
    public static final String PACKAGE_JOVI_ETTINGS = "com.vivo.agent";
    /**
     * This is the agent package string with a wakeup_mode suffix appended, not the name of a
     * separate package.
     */
    public static final String PACKAGE_JOVI_WAKEUP_MODE = "com.vivo.agent.wakeup_mode";
    public static final String HYBRID_APP_PACKAGE = "com.vivo.hybrid";

    public static final String DIALER_PACKAGE = "com.android.dialer";
    /**
     * PACKAGE_INTENT, PACKAGE_URL, PACKAGE_OPEN_INTENT and PACKAGE_TO_VIVOACCOUNT hold type tags
     * such as "open_url", not package names, despite their PACKAGE_ prefix.
     */
    public static final String PACKAGE_INTENT = "open_intent";
    public static final String PACKAGE_URL = "open_url";
    public static final String PACKAGE_OPEN_INTENT = "open_intent_new";
    /**
     * 锁屏状态变化
     */
    public static final String LOCK_STATE_CHANGED = "com.vivo.action.KEYGUARD_STATE_CHANGED";
    public static final String PACKAGE_TO_VIVOACCOUNT = "to_vivoaccount";

    /**
     * 第一次使用的开关控制
     */
    public static final String KEY_FIRST_TIME_USE = "first_time_use";
    /**
     * Custom broadcast action. Android matches broadcasts on the exact action string, so the
     * sender and every receiver must use this value unchanged.
     */
    public static final String ACTION_NOTIFY_BACKTOOLBAR = "com.vivo.action.notify_backtoolbar";
    /**
     * 微信 package
     */
    public static final String TENCENT_MM_PACKAGE = "com.tencent.mm";
    public static final String PACKAGENAME_TENCENT_NEWS = "com.tencent.news";

    /**
     * 广场命令上次请求更新的时间
     */
    public static final String PREFRENCE_PLAZA_COMMANDS_UPDATE_TIME = "plaza_commands_update_time";
    /**
     * Plaza keys: this one and PREFRENCE_PLAZA_COMMAND_COUNT sit beside
     * PREFRENCE_PLAZA_COMMANDS_UPDATE_TIME, and each stores its value under a separate entry.
     */
    public static final String PREFRENCE_PLAZA_COMMANDS_CLICKED = "plaza_commands_clicked";
    public static final String PREFRENCE_PLAZA_COMMAND_COUNT = "plaza_command_count";

    /**
     * These three screen-lock values are strings "0", "1" and "2", not ints. Compare them with
     * String.equals; an int 0 will never match "0".
     */
    public static final String SCREEN_LOCK_NO_EXCUTOR = "0";
    public static final String SCREEN_LOCK_EXCUTOR = "1";
    public static final String SCREEN_LOCK_NEEDJUDGE = "2";
    /**
     * Built when the class is initialised, from the external storage root returned by Environment,
     * so it is not a compile-time constant. The first read of this field or of
     * TTS_DOWNLOADED_LIST_FILE_PATH triggers that call. The leading dot in ".agent" hides the
     * directory from listings that skip dot entries.
     */
    public static final String TTS_DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.agent/local-tts";
    /**
     * 下载记录所下载的合成文件列表
     */
    public static final String TTS_DOWNLOADED_LIST_FILE_PATH = TTS_DOWNLOAD_PATH + "/ttslist.txt";
    /**
     * 错误码
     */
    public static final int NORMAL_ERROE = -1;
    /**
     * The location codes 0 and 1 reuse the same numbers as AGENT_WINDOW_REMOVE/EXSIST and
     * TAB_TIME/SCENE_SELECT. A bare int is only meaningful together with the key or call it came
     * from.
     */
    public static final int LOC_ERROR_CODE = 0;
    public static final int LOC_NETWORK_LOCATION_DISABLE = 1;
    /**
     * 缓存存放哪个tab选中
     */
    public static final String TAB_SELECT = "tab_select";
    public static final String PACKAGENAME_CALENDAR = "com.evmerel.calendar";
    public static final String FROM_FULLSCREEN_FAG = "fullscreen";
    /**
     * Paired with PREFERENCE_NEW_VERSION_CODE below: one records whether a newer version was
     * found, the other which version code it was.
     */
    public static final String PREFERENCE_HAD_NEW_VERSION = "had_new_version";
    public static final String PREFERENCE_NEW_VERSION_CODE = "new_version_code";
    /**
     * Notification id. It differs from SMARTLOCK_NOTIFICATION_ID (1002) and
     * TIME_SCENE_NOTIFICATION_ID (1003) because Android replaces a posted notification when
     * another is posted with the same id.
     */
    public static final int AGENT_NOTITICATION_ID = 1200;
    public static final String AGENT_PACKAGE_NAME = "com.vivo.agent";
    /**
     * 悬浮窗口状态保存
     */
    public static final String AGENT_WINDOW_STATUS = "agent_window_status";
    /**
     * Values stored under AGENT_WINDOW_STATUS: 0 once the floating window is removed, 1 while it
     * exists.
     */
    public static final int AGENT_WINDOW_REMOVE = 0;
    public static final int AGENT_WINDOW_EXSIST = 1;
    /**
     * 返回首页Intent
     */
    public static final String CLOSE_SYSTEM_DIALOGS_HOME_KEY = "homekey";
    /**
     * 返回最近Inent
     */
    public static final String CLOSE_SYSTEM_DIALOGS_RECENT_KEY = "recentapps";
    /**
     * Jovi全屏界面是否正在显示
     */
    public static final String KEY_SETTINGS_AGENT_FULLSCREEN_ACTIVITY_SHOWING = "com_vivo_agent_fullscreen_isshowing";
    /**
     * Agent进程ID
     */
    public static final String KEY_SETTING_AGENT_PID_NAME = "com_vivo_agent_pid";
    /**
     * Broadcast actions for the reboot menu and for waking the agent, either directly or from the
     * floating entry; each has to match the receiver's filter exactly.
     */
    public static final String ACTION_SHOW_REBOOT_MENU = "com.vivo.intent.action.SHOW_REBOOT_MENU";
    public static final String ACTION_WAKE_UP_AGENT = "com.vivo.intent.action_WAKE_UP_AGENT";
    public static final String ACTION_WAKE_UP_BY_JOVI_FLOAT = "com.vivo.intent.action_WAKE_UP_BY_JOVI_FLOAT";
    /**
     * 息屏时Action Jovi唤醒
     */
    public static final String ACTION_SMARTLOCK_WAKE = "com.vivo.intent.action.SMARTLOCK_WAKE";
    /**
     * 引导流程弹窗
     */
    public static final String INSTRACTION_DIALOG_SHOW = "instraction_dialog_show";
    /**
     * Has the same string as INSTRACTION_DIALOG_SHOW, so a store keyed by either name reads and
     * writes one shared entry.
     */
    public static final String USER_PRIVACY_DIALOG_SHOW = "instraction_dialog_show";
    /**
     * Android system property name. The persist. prefix makes the property survive reboots, and it
     * is read through system properties rather than app preferences; the same holds for
     * WAKEUP_MODE_PERSIST and AI_KEY_SETTING.
     */
    public static final String KEY_KNOWLES_FINDPHONE_SUPPORT = "persist.knowles.findphone.support";
    /**
     * 唤醒方案
     */
    public static final String WAKEUP_MODE_PERSIST = "persist.vivo.voicewakeup.solution.type";
    /*
     *  wakeup mode Solution
     */
    public static final String WAKEUP_MODE_CHIP = "chip";
    /**
     * Possible values of the WAKEUP_MODE_PERSIST property. WAKEUP_MODE_CHIP_AND_SOFTWARE is the
     * two other names joined by a space, so an exact equals test against "chip" or "software" does
     * not match it.
     */
    public static final String WAKEUP_MODE_SOFTWARE = "software";
    public static final String WAKEUP_MODE_CHIP_AND_SOFTWARE = "chip software";   //  芯片+软件
    public static final String WAKEUP_MODE_NONE = "none";
    /**
     * Only key names for third-party service credentials, a token and a signature, are defined
     * here; each is prefixed with the agent package string.
     */
    public static final String QINGTING_TOKEN = "com.vivo.agent.QINGTING_TOKEN";
    public static final String XIMALAYA_SIG = "com.vivo.agent.XIMALAYA_SIG";
    public static final String XIMALAYA_TOKEN = "com.vivo.agent.XIMALAYA_TOKEN";
    /**
     * 定时提醒空间
     */
    public static final String REMIND_NOTIFICATION_NUM = "notificationNum";
    public static final String TIME_TASK_REIMIND = "time_task_remind";
    public static final String SHOW_CARD = "show_card";
    /**
     * Notification ids 1002 and 1003, kept apart from each other and from AGENT_NOTITICATION_ID
     * (1200) so that the three notifications do not replace one another.
     */
    public static final int SMARTLOCK_NOTIFICATION_ID = 1002;
    public static final int TIME_SCENE_NOTIFICATION_ID = 1003;

    /**
     * Voiceprint-lock group: this name, SMARTLOCK_CONNECT, SMARTLOCK_TIPS_CANCEL,
     * SMART_LOCK_STATUS and SMART_LOCK_DEVICE are stored values. The ACTION_SMARTLOCK_* strings
     * are broadcast actions.
     */
    public static final String SMARTLOCKPREF = "smartlock_pref";

    public static final String SMARTLOCK_CONNECT = "smartlock_connect";
    /**
     * Connect and disconnect are sent as separate actions, so a receiver that needs both states
     * must register for both strings.
     */
    public static final String ACTION_SMARTLOCK_CONNECT = "com.vivo.intent.action.SMARTLOCK_CONNECT";
    public static final String ACTION_SMARTLOCK_DISCONNECT = "com.vivo.intent.action.SMARTLOCK_DISCONNECT";
    public static final String ACTION_START_SMARTLOCKACTIVITY = "com.vivo.intent.action.START_SMARTLOCK_ACTIVITY";
    public static final String SMARTLOCK_TIPS_CANCEL = "smartlock_tips_cancel";
    /**
     * JOVI_SETTINGS 声纹锁状态
     */
    public static final String SMART_LOCK_STATUS = "agent_smartlock_status";
    /**
     * 声纹锁设备
     */
    public static final String SMART_LOCK_DEVICE = "smartlock_device";

    /**
     * EDIT_MODEL carries the edit type, either TYPE_CREAT_QUICK_COMMAND (0) for creating a quick
     * command or TYPE_ADD_CONTENT (1) for adding content. EDIT_CONTENT names the accompanying
     * content entry.
     */
    public static final String EDIT_MODEL = "edit_model";
    public static final String EDIT_CONTENT = "edit_content";
    public static final int TYPE_ADD_CONTENT = 1;
    public static final int TYPE_CREAT_QUICK_COMMAND = 0;

    /**
     * 密码锁 , 安全保险柜密码锁
     */
    public static final String PASSWORD_UD_CLASS = "com.vivo.settings.secret.PasswordActivityUD";


    /**
     * Card type tags for the time-scene card: "card_remind" for a reminder and "card_answer" for
     * an answer card.
     */
    public static final String TIME_SCENE_CARD_TYPE_REMIND = "card_remind";

    public static final String TIME_SCENE_CARD_TYPE_ANSWER = "card_answer";
    /**
     * Yes and no are stored as the strings "1" and "0", not as booleans or ints, so checks must
     * compare strings.
     */
    public static final String TIME_SCENE_SELECT_YES = "1";
    public static final String TIME_SCENE_SELECT_NO = "0";

    /**
     * 天气卡片图标
     */
    public final static String WEATHER_SNOWICE = "weather_snowice";
    /**
     * Seventeen plain weather icon names, running from WEATHER_SNOWICE to WEATHER_FLYASH. Each
     * value is the constant name in lower case.
     */
    public final static String WEATHER_SNOWHEAVY = "weather_snowheavy";
    public final static String WEATHER_SLEET = "weather_sleet";
    public final static String WEATHER_HAIL = "weather_hail";
    public final static String WEATHER_THUNDERSHOWER = "weather_thundershower";
    public final static String WEATHER_SNOW = "weather_snow";
    public final static String WEATHER_RAIN_FREZZING = "weather_rain_frezzing";
    public final static String WEATHER_RAIN_BIG = "weather_rain_big";
    public final static String WEATHER_RAIN_SMALL = "weather_rain_small";
    public final static String WEATHER_OVERCAST = "weather_overcast";
    public final static String WEATHER_CLOUDY = "weather_cloudy";
    public final static String WEATHER_CLOUDY_NIGHT = "weather_cloudy_night";
    public final static String WEATHER_SUN = "weather_sun";
    public final static String WEATHER_SUN_NIGHT = "weather_sun_night";
    public final static String WEATHER_FOG = "weather_fog";
    public final static String WEATHER_SANDSTORM = "weather_sandstorm";
    public final static String WEATHER_FLYASH = "weather_flyash";
    /**
     * Each _S value is its plain counterpart with "_s" appended. For example, WEATHER_SNOW_S is
     * "weather_snow" plus "_s".
     */
    public final static String WEATHER_SNOWICE_S = "weather_snowice_s";
    public final static String WEATHER_SNOWHEAVY_S = "weather_snowheavy_s";
    public final static String WEATHER_SLEET_S = "weather_sleet_s";
    public final static String WEATHER_HAIL_S = "weather_hail_s";
    public final static String WEATHER_THUNDERSHOWER_S = "weather_thundershower_s";
    public final static String WEATHER_SNOW_S = "weather_snow_s";
    public final static String WEATHER_RAIN_FREZZING_S = "weather_rain_frezzing_s";
    public final static String WEATHER_RAIN_BIG_S = "weather_rain_big_s";
    public final static String WEATHER_RAIN_SMALL_S = "weather_rain_small_s";
    public final static String WEATHER_OVERCAST_S = "weather_overcast_s";
    public final static String WEATHER_CLOUDY_S = "weather_cloudy_s";
    public final static String WEATHER_CLOUDY_NIGHT_S = "weather_cloudy_night_s";
    public final static String WEATHER_SUN_S = "weather_sun_s";
    public final static String WEATHER_SUN_NIGHT_S = "weather_sun_night_s";
    public final static String WEATHER_FOG_S = "weather_fog_s";
    public final static String WEATHER_SANDSTORM_S = "weather_sandstorm_s";
    public final static String WEATHER_FLYASH_S = "weather_flyash_s";
    /**
     * Sunset and sunrise exist only in the _s form, so there are nineteen _s names against
     * seventeen plain ones.
     */
    public final static String WEATHER_SUNSET_S = "weather_sunset_s";
    public final static String WEATHER_SUNRISE_S = "weather_sunrise_s";
    /**
     * VivoAssistant TIMER ACTION
     */
    public static final String TIME_SCENE_ACTION = "com.vivo.agent.timescene.action";
    /**
     * Time-scene trigger actions for boot time, home or office enter and leave, Wi-Fi, Bluetooth
     * and power. They share one action prefix, but a receiver filters on each full string.
     */
    public static final String TIME_SCENE_ACTION_BOOT_TIME = "com.vivo.agent.action.remind_time";
    public static final String TIME_SCENE_ACTION_ENTER_HOME = "com.vivo.agent.action.remind_home_enter";
    public static final String TIME_SCENE_ACTION_LEAVE_HOME = "com.vivo.agent.action.remind_home_leave";
    public static final String TIME_SCENE_ACTION_ENTER_OFFICE = "com.vivo.agent.action.remind_office_enter";
    public static final String TIME_SCENE_ACTION_LEAVE_OFFICE = "com.vivo.agent.action.remind_office_leave";
    public static final String TIME_SCENE_ACTION_REMIND_WIFI_CONNECT = "com.vivo.agent.action.remind_wifi_connect";
    public static final String TIME_SCENE_ACTION_BLUETOOTH_CONNECT = "com.vivo.agent.action.remind_bluetooth_connect";
    public static final String TIME_SCENE_ACTION_REMIND_POWER = "com.vivo.agent.action.remind_power";
    public static final String TIME_SCENE_ACTION_CREATE_BLUETOOTH_MISSION = "com.vivo.agent.action.remind_bluetooth_mission";
    /**
     * Condition actions (timer, Wi-Fi, power), distinct from the remind_* actions above. They are
     * separate strings, so a receiver for one kind does not receive the other.
     */
    public static final String TIME_SCENE_CONDITION_TIMER = "com.vivo.agent.action.condition_timer";
    public static final String TIME_SCENE_CONDITION_WIFI = "com.vivo.agent.action.condition_wifi";
    public static final String TIME_SCENE_CONDITION_POWER = "com.vivo.agent.action.conditon_power";
    /**
     * Unlike the other time-scene actions, this string has no agent segment in its prefix.
     */
    public static final String TIME_SCENE_CONNECT_ACTION = "com.vivo.timescene.action.connect";
    /**
     * TIME_SCENE_SLOT and TIME_SCENE_SLOT_TIME are key names. TIME_SCENE_SLOT_SELECT holds
     * "confirm", and TIME_SCENE_BLUETOOTH_MISSION holds a mission name.
     */
    public static final String TIME_SCENE_SLOT = "time_scene_slot";
    public static final String TIME_SCENE_SLOT_TIME = "time_scene_slot_time";
    public static final String TIME_SCENE_SLOT_SELECT = "confirm";
    public static final String TIME_SCENE_BLUETOOTH_MISSION = "bluetooth_mission";
    /**
     * Same string as LOCK_STATE_CHANGED; either constant matches the same keyguard broadcast.
     */
    public static final String ACTION_LOCK_STATE_CHANGED = "com.vivo.action.KEYGUARD_STATE_CHANGED";
    public static final String ACTION_HANDSET_LONGPRESS = "vivo.intent.action.HEADSETHOOK_KEY_LONG_PRESS";
    /**
     * 电源按键唤醒
     */
    public static final String POWER_WAKEUP_ACTION = "com.vivo.intent.action.WAKEUP_AGENT_BY_POWER";
    /**
     * Wake-up actions for the slip-up gesture and the backstage path, next to POWER_WAKEUP_ACTION.
     * Wakeup.KEY_POWER_WAKEUP_SWITCH and Wakeup.KEY_BACKER_WAKEUP_SWITCH hold the matching switch
     * keys.
     */
    public static final String SLIP_UP_WAKEUP_ACTION = "com.vivo.intent.action.WAKEUP_AGENT_BY_SLIP_UP";
    public static final String BACKER_WAKEUP_ACTION = "com.vivo.intent.action.WAKEUP_AGENT_BY_BACKSTAGE";
    public static final String WAKE_UP_FOR_WAKEUPKEY = "WakeKey";
    /**
     * JOVI_KEY_FUNCTION names the setting for the dedicated key, and JOVI_KEY_FUNCTION_VOICE
     * ("voice") is one value it can hold. The long-press function has its own key.
     */
    public static final String JOVI_KEY_FUNCTION = "jovi_key_function";
    public static final String JOVI_KEY_FUNCTION_VOICE = "voice";
    public static final String JOVI_LONGPRESS_KEY_FUNCTION = "jovi_longpress_key_function";
    /**
     * AI key group: a broadcast action, a guide-shown flag, and a persist. system property that
     * reports support.
     */
    public static final String AI_KEY_STATUS_ACTION = "com.vivo.agent.ai_key_status_action";
    public static final String AI_KEY_USE_GUIDE_SHOW = "ai_key_use_guide_show";
    public static final String AI_KEY_SETTING = "persist.vivo.support.aikey";
    public static final String NIGHTMODE_SETTINGS = "vivo_nightmode_used";
    /**
     * One week in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000. The product is computed in
     * int arithmetic, and it fits because it is below 2,147,483,647; it is then widened to long.
     */
    public static final long PLAZA_NET_TIME = 7 * 24 * 60 * 60 * 1000;
    public static final String PREFERENCE_SUGGESTION_HOT_COMMAND_HAD_SHOW = "suggestion_hot_command_had_show";
    /**
     *  PREFRENCE_HYBRID_SWITCH 控制Hybrid App
     *  PREFERENCE_ASR_HOT_COMMAND_SHOW, PREFERENCE_FLOAT_HOT_COMMAND_SHOW,
     *  PREFERENCE_FIRST_HOT_COMMAND_SHOW控制命令显示次数
     */

    public static final String PREFERENCE_HYBRID_SWITCH = "hybrid_switch";
    /**
     * With PREFERENCE_FLOAT_HOT_COMMAND_SHOW and PREFERENCE_FULL_HOT_COMMAND_SHOW, these keys give
     * the ASR and first-use surfaces their own hot-command display counts.
     */
    public static final String PREFERENCE_ASR_HOT_COMMAND_SHOW = "hot_command_ASR";
    public static final String PREFERENCE_FIRST_HOT_COMMAND_SHOW = "hot_command_first";

    /**
     * Per-day counters for upgrade suggestions and hot-command suggestions, each under its own
     * key.
     */
    public static final String PREFERENCE_SUGGESTION_UPGRADE_COUNT_TODAY = "suggestion_upgrade_count_today";
    public static final String PREFERENCE_SUGGESTION_HOT_COMMAND_COUNT_TODAY = "suggestion_hot_command_count_today";

    /**
     * Broadcast actions for the power reminder and for home or company time scenes, plus one for
     * removing the trust agent.
     */
    public static final String SCENE_REIMID_POWER_ACTION = "com.vivo.agent.timescene.remind.power.action";
    public static final String SCENE_HOEM_COMPANY_ACTION = "com.vivo.agent.timescene.homecompany.action";
    public static final String REMOVE_TRUST_AGENT_ACTION = "com.vivo.agent.remove_trust";

    /**
     * Static nested holder for wake-up word training and switch values. It is referenced as
     * Constant.Wakeup.X and needs no Constant instance.
     */
    public static class Wakeup{
        public static final String AGENT_PACKAGE_NAME = "com.vivo.agent";
        /**
         * A successful training result is -1 and a cancelled one is 0. A result check must compare
         * against these exact values, not treat a positive or non-zero result as success.
         */
        public static final int TRAIN_RESULT_SUCCESS = -1;
        public static final int TRAIN_TRSULT_CANCEL = 0;
        /**
         * Type value 2 is stored under KEY_WAKEUPWORD_TYPE for a custom wake-up word;
         * KEY_WAKEUPWORD_INDEX stores the selected word's position.
         */
        public static final int WAKEUPWARD_TYPE_CUSTOMIZE = 2;
        public static final String KEY_WAKEUPWORD_INDEX = "key_wakeupword_index";
        public static final String KEY_WAKEUPWORD_TYPE = "key_wakeupword_type";

        /**
         * Switch keys for waking by the power key and by the backstage path, matching
         * POWER_WAKEUP_ACTION and BACKER_WAKEUP_ACTION.
         */
        public static final String KEY_POWER_WAKEUP_SWITCH = "vivo_jovi_power_wakeup_switch";
        public static final String KEY_BACKER_WAKEUP_SWITCH = "vivo_jovi_backer_wakeup_switch";

        public static final String SESSIONID = "sessionid";
    }

    /**
     * Unlike the rest of the file, these fields are static but not final. They can be reassigned
     * at run time, are read fresh on every access instead of being inlined, and a reassignment is
     * seen by every later reader in the process.
     */
    public static class Speaker{
        public static String SPEAKER_KEY_ID = "speaker_key_id";
        public static String SPEAKER_KEY_NAME = "speaker_key_name";
        public static String SPEAKER_KEY_ALIAS = "speaker_key_alias";
        /**
         * Default speaker name, stored under SPEAKER_KEY_NAME when no other speaker is chosen;
         * SPEAKER_NAME_MALE is the alternative name.
         */
        public static String SPEAKER_NAME_DEFAULT = "yiwen";
        /**
         * Default alias, written as Unicode escapes and paired with SPEAKER_NAME_DEFAULT under
         * SPEAKER_KEY_ALIAS.
         */
        public static String SPEAKER_ALIAS_DEFAULT = "\u5955\u96ef";
        public static String SPEAKER_NAME_MALE = "xiaoliang";

    }
}
