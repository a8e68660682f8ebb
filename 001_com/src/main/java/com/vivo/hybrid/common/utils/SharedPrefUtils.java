/*
 * Stores the app's settings, timestamps, counters and cached JSON strings as key/value entries,
 * through static getter/setter pairs that each wrap one key. Methods that take a Context all use
 * the context's default SharedPreferences file, while the use-record and notification methods work
 * on whatever SharedPreferences the caller passes. Every write goes through the nested
 * ProxyEditor, whose apply hands the commit to a pool from Executors instead of using the
 * platform's apply, so a save can return before later reads see the new value. Each read supplies
 * its own default for when nothing has been stored.
 */
package com.vivo.hybrid.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * All members are static; the only mutable shared state is the start-by-user cache, and every
 * other value lives in preferences.
 */
public class SharedPrefUtils {

    /**
     * Empty JSON array text, used as the default for both the pre-cache list and the pre-cache
     * shield version when nothing was saved.
     */
    public static final String DEFAULT_PRE_CACHE_JSON = "[]";
    /**
     * Four hours, 4 × 3,600,000 = 14,400,000 ms; both getUpdateInterval and getCardUpdateInterval
     * fall back to it when no interval was saved.
     */
    private static final long DEFAULT_UPDATE_INTERVAL = DateUtils.HOUR_IN_MILLIS * 4;
    /**
     * getAppLaunchTaskNumber returns this until a number is saved; the shortcut constant below
     * does the same for its own key.
     */
    public static final int DEFAULT_APP_LAUNCH_TASK_NUMBER = 3;
    public static final int DEFAULT_APP_SHORTCUT_TASK_NUMBER = 3;

    //缓存是否已保存过用户启动标记，该值只会写一次
    private static boolean isSaveStartedByUserFlag = false;
    /**
     * Each key string here names an entry already written to storage; renaming one makes its
     * getter return the default, because the old entry is no longer read.
     */
    private static final String KEY_APP_START_BY_USER = "prefs.start_by_user";
    private static final String KEY_LAST_CONFIG_CHECK_TIME = "prefs.last_config_check_time";
    private static final String KEY_UPDATE_INTERVAL = "prefs.update_interval";
    private static final String KEY_LAST_UPDATE_CHECK_TIME =
            "prefs.last_update_check_time";
    private static final String KEY_LAST_JS_ERROR_DATA_NOTIFY_TIME =
            "prefs.last_js_error_data_notify_time";
    private static final String KEY_CARD_UPDATE_INTERVAL = "prefs.card_update_interval";
    private static final String KEY_CARD_UPDATE_VERSION = "prefs.card_update_version";
    private static final String KEY_LAST_CARD_UPDATE_CHECK_TIME =
            "prefs.card_last_update_check_time";
    private static final String KEY_PRELOAD_CONFIG_FILE_VERSION = "preload_file_version";
    private static final String KEY_CARD_SDK_CONFIG_FILE_VERSION =
            "support_card_file_version";
    private static final String KEY_HYBRID_APP_PUSH_NOTIFY_ENABLE =
            "prefs.hybrid_app_push_notify_enable";

    private static final String KEY_LAST_OBTAIN_VERIFY_CODE_TIME =
            "last_obtain_verify_code_time";

    //keys for runtime use records
    private static final String PREF_KEY_USE_RECORD_LAUNCH_TIME =
            "use_record_launch_time";
    private static final String PREF_KEY_USE_RECORD_FRONT_DURATION =
            "use_record_front_duration";
    private static final String PREF_KEY_USE_RECORD_TIMES = "use_record_times";
    private static final String PREF_KEY_USE_RECORD_TIMES_UPDATED =
            "use_record_times_updated";

    public static final String KEY_NOTI_PERMISSION_DIALOG = "prefs.noti_permission_dialog_switch";
    public static final String KEY_IS_TO_SYS_NOTI_PAGE = "prefs.is_to_sys_noti_page";

    private static final String KEY_URL_SERVICE_SWITCH = "prefs.url_service_switch";
    private static final String KEY_CDN_PRECONN = "661c718d507bb620190912cdnpreconn";
    private static final String KEY_CDN_URL = "661c71015b1ac2003920190912cdnurl";
    private static final String KEY_PRECREATE_SETTINGS = "prefs.precreate.settings";
    private static final String KEY_PRECREATE_PROCESS = "prefs.precreate.process";
    /**
     * Used only as a prefix: the real key is this text plus "_" plus the package name, giving one
     * launch time per package.
     */
    private static final String KEY_PRECREATE_LAUNCHAT = "prefs.precreate.launchat";
    private static final String KEY_ALERT_GUIDE_DIALOG = "prefs.alert_guide_dialog";
    private static final String KEY_JOB_SERVICE_RETRY_COUNT =
            "prefs.job_service_retry_count";
    private static final String KEY_TASK_LAUNCH_APP_DONE = "prefs.task_launch_app_done";
    private static final String KEY_TASK_SHORTCUT_DONE = "prefs.task_shortcut_done";
    private static final String KEY_PRE_CACHE_LIST = "pre.cache.json";
    private static final String KEY_PRE_UPDATE_SETTINGS = "pre.update.json";
    private static final String KEY_PRE_CACHE_SHIELD_VERSION = "pre.cache.shield.version";
    private static final String KEY_PRE_CACHE_CHARGE = "pre.cache.charge";
    private static final String KEY_PRE_CACHE_HIT_FLAGS = "pre.cache.hit.flags";
    /**
     * Separator inside the power-connected entry, which is stored as the time, then this, then the
     * count.
     */
    public static final String STR_SPLIT = "-";

    private static final String KEY_APP_LAUNCH_TASK_NUMBER =
            "app_launch_task_number";
    private static final String KEY_APP_SHORTCUT_TASK_NUMBER =
            "app_shortcut_task_number";
    // 内存卡顿控制
    private static final String KEY_MEM_FLUENCY_SWITCH = "fluency.memory.switch";
    private static final String KEY_MEM_FLUENCY_SAMP_RATE = "fluency.memory.samp.rate";

    // 流量预下载时间戳
    public static final String KEY_TRAFFIC_PRE_TIMESTAMP = "prefs.pre_time_stamp";
    // 流量预下载强制更新时间戳
    public static final String KEY_TRAFFIC_PRE_FORCEUPDATE_TIMESTAMP = "prefs.pre_forceupdate_stamp";
    // 流量预下载上报时间
    public static final String KEY_TRAFFIC_PRE_REPORT_TIMESTAMP = "prefs.pre_report_stamp";
    // 流量预下载清空时间
    public static final String KEY_TRAFFIC_PRE_CLEAR_TIMESTAMP = "prefs.pre_clear_stamp";

    // 退出前台的方式
    public static final String KEY_APP_OUT_OF_FRONT_WAY = "app_out_of_front_way";

    /**
     * Prefix only; the package name with its dots removed is appended, so each package gets its
     * own launch-params entry.
     */
    public static final String KEY_LAUNCH_PARAMS = "launch_result_params_";

    // 体验改进计划开关
    public static final String KEY_USER_EXPERIENCE_IMPROVE_PLAY = "prefs.pre_ueip_switch_v3";
    // 是否显示体验改进计划页面
    public static final String KEY_IS_SHOW_UEIP = "prefs.is_show_ueip_v3";

    private static final String KEY_SKELETON_SETTINGS = "skeleton.settings";

    private static final String KEY_V5_DOWNLOAD_EXP_REPORT_TIME = "v5_download_exp_report_time";

    /**
     * Holds a string in "time-count" form rather than a number; see savePowerConnectedCount.
     */
    public static final String KEY_POWER_CONNECTED_COUNT = "prefs.power_connected_count";

    private static final String KEY_WIDGET_REQUEST_CAROUSEL_DATA_TIME = "widget_request_carousel_data_time";

    private static final String KEY_WEB_VIEW_FORCE_PAUSE_TIMER = "webview_background_force_pause_timer";

    // 智能客服开关
    public static final String KEY_INTELLIGENT_CUSTOMER_SERVICE = "prefs.enable_intelligent_customer_service";

    /**
     * Writes the flag at most once per process. The static is set before the queued write, so
     * later calls return at once and getStartByUserFlag sees true even before the asynchronous
     * commit has run.
     */
    public static void saveStartByUserFlag(Context context) {
        if (!isSaveStartedByUserFlag) {
            isSaveStartedByUserFlag = true;
            ProxyEditor.getEditor(get(context)).putBoolean(KEY_APP_START_BY_USER, true)
                    .apply();
        }
    }

    /**
     * Uses the static as a cache that only moves from false to true: a stored true is read once
     * and then kept, while a stored false is read from preferences again on each call until the
     * flag becomes true.
     */
    public static boolean getStartByUserFlag(Context context) {
        if (!isSaveStartedByUserFlag) {
            isSaveStartedByUserFlag = get(context).getBoolean(KEY_APP_START_BY_USER, false);
        }
        return isSaveStartedByUserFlag;
    }

    /**
     * Like the other save methods, this returns once the commit is queued, so
     * getLastConfigCheckTime called straight after can still return the old value or 0.
     */
    public static void saveLastConfigCheckTime(Context context, long checkTime) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_LAST_CONFIG_CHECK_TIME, checkTime)
                .apply();
    }

    public static long getLastConfigCheckTime(Context context) {
        // 0 when no check time has been saved.
        return get(context).getLong(KEY_LAST_CONFIG_CHECK_TIME, 0);
    }

    /**
     * The interval is stored as given; zero or negative values are not rejected here.
     */
    public static void saveUpdateInterval(Context context, long interval) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_UPDATE_INTERVAL, interval).apply();
    }

    public static long getUpdateInterval(Context context) {
        // Falls back to DEFAULT_UPDATE_INTERVAL (4 hours) rather than 0 when no interval was
        // saved.
        return get(context).getLong(KEY_UPDATE_INTERVAL, DEFAULT_UPDATE_INTERVAL);
    }

    public static void saveLastUpdateCheckTime(Context context, long checkTime) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_LAST_UPDATE_CHECK_TIME, checkTime)
                .apply();
    }

    public static long getLastUpdateCheckTime(Context context) {
        return get(context).getLong(KEY_LAST_UPDATE_CHECK_TIME, 0);
    }

    public static void saveLastJsErrorNotifyTime(Context context, long checkTime) {
        ProxyEditor.getEditor(get(context))
                .putLong(KEY_LAST_JS_ERROR_DATA_NOTIFY_TIME, checkTime).apply();
    }

    public static long getLastJsErrorNotifyTime(Context context) {
        return get(context).getLong(KEY_LAST_JS_ERROR_DATA_NOTIFY_TIME, 0);
    }


    /**
     * Every Context-based accessor reaches the same default preferences file through this, so each
     * key in the class must be distinct from the others.
     */
    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Get how many times the rpk is ran.
     *
     * @param sp
     * @return
     */
    public static int getUseRecordTimes(SharedPreferences sp) {
        // 0 until setUseRecordTimes first stores a value; it can also hold -1, which
        // setUseRecordTimes stores for any negative argument.
        return sp.getInt(PREF_KEY_USE_RECORD_TIMES, 0);
    }

    /**
     * Set the num.
     *
     * @param num negative value: set to -1; 0: update with 0; positive value:
     * update +1;
     * @param sp
     */
    public static void setUseRecordTimes(SharedPreferences sp, int num) {
        // Only the sign of num matters. For example, num = -5 stores -1, num = 0 stores 0, and num
        // = 7 with a stored 2 stores 3, not 9.
        if (num < 0) {
            ProxyEditor.getEditor(sp).putInt(PREF_KEY_USE_RECORD_TIMES, -1)
                    .apply();
        } else if (num == 0) {
            ProxyEditor.getEditor(sp).putInt(PREF_KEY_USE_RECORD_TIMES, 0)
                    .apply();
        } else {
            // The stored count is read here, and the incremented value is committed at once on
            // the caller's thread, so the next call reads the updated count.
            int i = sp.getInt(PREF_KEY_USE_RECORD_TIMES, 0);
            i++;
            ProxyEditor.getEditor(sp).putInt(PREF_KEY_USE_RECORD_TIMES, i).commit();
        }
    }

    /**
     * These use-record accessors take SharedPreferences from the caller, so their entries live in
     * whatever file that object belongs to, not necessarily the default file.
     */
    public static long getRecordLaunchTime(SharedPreferences sp) {
        return sp.getLong(PREF_KEY_USE_RECORD_LAUNCH_TIME, 0);
    }

    public static void saveRecordLaunchTime(SharedPreferences sp, long time) {
        ProxyEditor.getEditor(sp).putLong(PREF_KEY_USE_RECORD_LAUNCH_TIME, time).
                apply();
    }

    public static long getRecordFrontDuration(SharedPreferences sp) {
        return sp.getLong(PREF_KEY_USE_RECORD_FRONT_DURATION, 0);
    }

    public static void saveRecordFrontDuration(SharedPreferences sp, long duration) {
        ProxyEditor.getEditor(sp).putLong(PREF_KEY_USE_RECORD_FRONT_DURATION, duration)
                .apply();
    }

    /**
     * False until saveUseRecordTimesIsUpdate(sp, true) has been committed through the queued
     * apply.
     */
    public static boolean getUseRecordTimesIsUpdate(SharedPreferences sp) {
        return sp.getBoolean(PREF_KEY_USE_RECORD_TIMES_UPDATED, false);
    }

    public static void saveUseRecordTimesIsUpdate(SharedPreferences sp, boolean isUpate) {
        ProxyEditor.getEditor(sp).putBoolean(PREF_KEY_USE_RECORD_TIMES_UPDATED, isUpate).
                apply();
    }

    public static boolean getNotificationPermissionDialogSwitch(SharedPreferences sp) {
        // True when nothing was saved; saveNotificationPermissionDialogSwitch stores its argument
        // exactly as given.
        return sp.getBoolean(KEY_NOTI_PERMISSION_DIALOG, true);
    }

    public static void saveNotificationPermissionDialogSwitch(SharedPreferences sp, boolean isDisable) {
        ProxyEditor.getEditor(sp).putBoolean(KEY_NOTI_PERMISSION_DIALOG, isDisable)
                .apply();
    }

    public static boolean getIsIntentToSysNotify(SharedPreferences sp) {
        return sp.getBoolean(KEY_IS_TO_SYS_NOTI_PAGE, false);
    }

    public static void saveIsIntentToSysNotify(SharedPreferences sp, boolean isRegister) {
        ProxyEditor.getEditor(sp).putBoolean(KEY_IS_TO_SYS_NOTI_PAGE, isRegister)
                .apply();
    }

    public static void saveCardUpdateInterval(Context context, long interval) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_CARD_UPDATE_INTERVAL, interval).
                apply();
    }

    public static long getCardUpdateInterval(Context context) {
        // Same 4-hour fallback as the app update interval, but kept under its own key, so the two
        // intervals change independently.
        return get(context).getLong(KEY_CARD_UPDATE_INTERVAL, DEFAULT_UPDATE_INTERVAL);
    }

    public static void saveCardUpdateVersion(Context context, long version) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_CARD_UPDATE_VERSION, version)
                .apply();
    }

    public static long getCardUpdateVersion(Context context) {
        // 0 when no card update version was saved.
        return get(context).getLong(KEY_CARD_UPDATE_VERSION, 0);
    }

    public static long getLastCardUpdateCheckTime(Context context) {
        return get(context).getLong(KEY_LAST_CARD_UPDATE_CHECK_TIME, 0);
    }

    public static void saveLastCardUpdateCheckTime(Context context, long checkTime) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_LAST_CARD_UPDATE_CHECK_TIME,
                checkTime).apply();
    }

    public static void setConfigFileVersion(Context context, String version) {
        ProxyEditor.getEditor(get(context)).putString(KEY_PRELOAD_CONFIG_FILE_VERSION,
                version).apply();
    }

    public static String getConfigFileVersion(Context context) {
        // Empty string, not null, when no preload config version was saved.
        return get(context).getString(KEY_PRELOAD_CONFIG_FILE_VERSION, "");
    }

    /**
     * 保存卡片文件版本号
     * @param context
     * @param version
     */
    public static void setSdkConfigFileVersion(Context context, String version) {
        // Kept under a key separate from setConfigFileVersion's, so the preload and card config
        // versions are tracked independently.
        ProxyEditor.getEditor(get(context)).putString(KEY_CARD_SDK_CONFIG_FILE_VERSION,
                version).apply();
    }

    /**
     * 取回卡片文件版本号
     * @param context
     * @return
     */
    public static String getSdkConfigFileVersion(Context context) {
        return get(context).getString(KEY_CARD_SDK_CONFIG_FILE_VERSION, "");
    }

    /**
     * 获取是否开启URL服务开关
     * @param context
     * @return
     */
    public static boolean getUrlServiceSwitch(Context context) {
        // True by default, so the URL service counts as on until false is saved.
        return get(context).getBoolean(KEY_URL_SERVICE_SWITCH, true);
    }

    /**
     * 设置是否开启URL服务开关
     * @param context
     */
    public static void saveUrlServiceSwitch(Context context, boolean isPreConn) {
        ProxyEditor.getEditor(get(context)).putBoolean(KEY_URL_SERVICE_SWITCH, isPreConn
        ).apply();
    }

    /**
     * 是否开启预建联
     * @param context
     */
    public static void saveCdnPreconn(Context context, boolean isPreConn) {
        ProxyEditor.getEditor(get(context)).putBoolean(KEY_CDN_PRECONN, isPreConn)
                .apply();
    }

    /**
     * 获取是否开启预建联
     * @param context
     */
    public static boolean getCdnPreConn(Context context, boolean defaultValue) {
        // The caller supplies the default, so call sites passing different defaults can get
        // different results before any value is saved.
        return get(context).getBoolean(KEY_CDN_PRECONN, defaultValue);
    }

    /**
     * 保存cdn地址
     * @param context
     * @param url
     */
    public static void saveCdnUrl(Context context, String url) {
        ProxyEditor.getEditor(get(context)).putString(KEY_CDN_URL, url).apply();
    }

    /**
     * 获取cdn地址
     * @param context
     */
    public static String getCdnUrl(Context context, String defaultValue) {
        // Returns the caller's default when no URL was saved, which is null if the caller passes
        // null.
        return get(context).getString(KEY_CDN_URL, defaultValue);
    }
    //预创建进程配置参数
    public static void savePreProcSettings(Context context, String data) {
        // Stored as an opaque string; nothing here parses or checks it.
        ProxyEditor.getEditor(get(context)).putString(KEY_PRECREATE_SETTINGS, data).
                apply();
    }

    public static String getPreProcSettings(Context context) {
        return get(context).getString(KEY_PRECREATE_SETTINGS, "");
    }

    public static void savePrecreateProcess(Context context, String data) {
        ProxyEditor.getEditor(get(context)).putString(KEY_PRECREATE_PROCESS, data).
                apply();
    }

    public static String getPrecreateProcess(Context context) {
        // Falls back to the string "-1", not an empty string, when nothing was saved.
        return get(context).getString(KEY_PRECREATE_PROCESS, "-1");
    }

    /**
     * 每个app启动的进程都存入启动时间
     * @param context
     * @param pkgName
     * @param startTime
     */
    public static void savePrecreateLaunchAt(Context context, String pkgName,
            long startTime) {
        // For example, pkgName "com.a.b" writes key "prefs.precreate.launchat_com.a.b"; Java
        // string concatenation turns a null pkgName into the text "null".
        ProxyEditor.getEditor(get(context))
                .putLong(KEY_PRECREATE_LAUNCHAT + "_" + pkgName,
                        startTime).apply();
    }

    public static long getPrecreateLaunchAt(Context context, String pkgName) {
        // -1 marks a package whose launch time was never saved.
        return get(context).getLong(KEY_PRECREATE_LAUNCHAT + "_" + pkgName, -1);
    }

    public static boolean getAlertGuideDialog(Context context) {
        return get(context).getBoolean(KEY_ALERT_GUIDE_DIALOG, false);
    }

    public static void saveAlertGuideDialog(Context context, boolean isShow) {
        ProxyEditor.getEditor(get(context)).putBoolean(KEY_ALERT_GUIDE_DIALOG, isShow)
                .apply();
    }

    public static boolean getTaskLaunchAppDone(Context context) {
        return get(context).getBoolean(KEY_TASK_LAUNCH_APP_DONE, false);
    }

    public static void saveTaskLaunchAppDone(Context context, boolean isDone) {
        ProxyEditor.getEditor(get(context)).putBoolean(KEY_TASK_LAUNCH_APP_DONE, isDone)
                .apply();
    }

    /**
     * False until saveTaskShortcutDone stores a value.
     */
    public static boolean getTasShortcutDone(Context context) {
        return get(context).getBoolean(KEY_TASK_SHORTCUT_DONE, false);
    }

    public static void saveTaskShortcutDone(Context context, boolean isDone) {
        ProxyEditor.getEditor(get(context)).putBoolean(KEY_TASK_SHORTCUT_DONE, isDone)
                .apply();
    }

    public static boolean getHybridAppPushNotifyEnable(Context context) {
        // Push notifications count as enabled until false is saved.
        return get(context).getBoolean(KEY_HYBRID_APP_PUSH_NOTIFY_ENABLE, true);
    }

    public static void saveHybridAppPushNotifyEnable(Context context, boolean enable) {
        ProxyEditor.getEditor(get(context))
                .putBoolean(KEY_HYBRID_APP_PUSH_NOTIFY_ENABLE, enable)
                .apply();
    }

    //The latest obtain verify code time.
    public static long getLastObtainVerifyCodeTime(Context context) {
        return get(context).getLong(KEY_LAST_OBTAIN_VERIFY_CODE_TIME, 0);
    }

    public static void setLastObtainVerifyCodeTime(Context context, long checkTime) {
        ProxyEditor.getEditor(get(context))
                .putLong(KEY_LAST_OBTAIN_VERIFY_CODE_TIME, checkTime)
                .apply();
    }

    //retry count of the job service.
    public static int getJobServiceRetryCount(Context context) {
        // 0 when never set; setJobServiceRetryCount stores its int argument directly as the count.
        return get(context).getInt(KEY_JOB_SERVICE_RETRY_COUNT, 0);
    }

    public static void setJobServiceRetryCount(Context context, int isRetry) {
        ProxyEditor.getEditor(get(context)).putInt(KEY_JOB_SERVICE_RETRY_COUNT, isRetry)
                .apply();
    }

    /**
     * 存入流量预下载内容
     * @param context
     * @param data
     */
    public static void savePreCache(Context context, String data) {
        ProxyEditor.getEditor(get(context)).putString(KEY_PRE_CACHE_LIST, data).apply();
    }

    /**
     * 读取保存的流量预下载内容
     * @param context
     * @return json格式的字符串
     */
    public static String getPreCache(Context context) {
        // Returns the text "[]" when nothing was saved, so a JSON parser gets an empty array
        // instead of a missing value.
        return get(context).getString(KEY_PRE_CACHE_LIST, DEFAULT_PRE_CACHE_JSON);
    }

    /**
     * 存入流量预下载快应用的版本信息内容
     * @param context
     * @param data
     */
    public static void savePreUpdate(Context context, String data) {
        ProxyEditor.getEditor(get(context)).putString(KEY_PRE_UPDATE_SETTINGS, data)
                .apply();
    }

    /**
     * 读取保存的流量预下载快应用的版本信息内容
     * @param context
     * @return json格式的字符串
     */
    public static String getPreUpdate(Context context) {
        // Unlike getPreCache, this falls back to an empty string rather than "[]".
        return get(context).getString(KEY_PRE_UPDATE_SETTINGS, "");
    }

    /**
     * set pre cache shield version
     * @param context
     */
    public static void savePreCacheShieldVersion(Context context, String version) {
        ProxyEditor.getEditor(get(context)).putString(KEY_PRE_CACHE_SHIELD_VERSION, version).apply();
    }

    /**
     * get pre cache shield version
     */
    public static String getPreCacheShieldVersion(Context context) {
        // Falls back to "[]", the same default as the pre-cache list, when no shield version was
        // saved.
        return get(context).getString(KEY_PRE_CACHE_SHIELD_VERSION, DEFAULT_PRE_CACHE_JSON);
    }

    /**
     * 增加是否为充电模式保存，用来做流量下载的控制。
     * @param context
     * @param state
     */
    public static void savePreCacheIsNeedCharge(Context context, boolean state) {
        ProxyEditor.getEditor(get(context)).putBoolean(KEY_PRE_CACHE_CHARGE, state)
                .apply();
    }

   /**
     * 返回是否为充电模式保存，用来做流量下载的控制。
     * @param context
     */
    public static boolean getPreCacheIsNeedCharge(Context context) {
        // False until a charge requirement has been saved.
        return get(context).getBoolean(KEY_PRE_CACHE_CHARGE, false);
    }

    /**
     * 存入流量预下载场景的命中结果标准集合
     * @param context
     * @param hitFlagsSet
     */
    public static void savePreCacheHitFlagsSet(Context context,
            Set<String> hitFlagsSet) {
        // hitFlagsSet must not be null: its size is read for the log before anything is written,
        // so a null argument throws here and nothing is saved.
        LogUtils.i("", "HYBRID_PRECACHE save preCache hit set, size = "
                + hitFlagsSet.size() + ", current thread : "
                + Thread.currentThread().getName());
        // The set travels with the queued commit, so the stored entry changes only after the
        // executor runs that commit.
        ProxyEditor.getEditor(get(context))
                .putStringSet(KEY_PRE_CACHE_HIT_FLAGS, hitFlagsSet).apply();
    }

    /**
     * 读出流量下载场景对应的命中结果标准集合
     * @param context
     * @return
     */
    public static Set<String> getPreCacheHitFlagsSet(Context context) {
        // The new empty HashSet is returned when the key is absent, so the size() call below never
        // gets null for a missing entry. A stored set comes straight from the platform, whose
        // documented rule is that the returned set must not be modified, so copy it before
        // changing it.
        Set<String> hitFlagsSet =
                get(context).getStringSet(KEY_PRE_CACHE_HIT_FLAGS, new HashSet<String>());
        LogUtils.i("", "HYBRID_PRECACHE get preCache hit set, size = "
                + hitFlagsSet.size() + ", current thread : "
                + Thread.currentThread().getName());
        return hitFlagsSet;
    }

    /**
     * 存入任务执行数量
     * @param context
     * @param taskNumber
     */
    public static void saveAppLaunchTaskNumber(Context context, int taskNumber) {
        // Any int is stored, including 0 or negative values; only an absent entry produces the
        // default of 3.
        ProxyEditor.getEditor(get(context)).putInt(KEY_APP_LAUNCH_TASK_NUMBER, taskNumber)
                .apply();
    }

    /**
     * 获取任务执行数量
     * @param context
     */
    public static int getAppLaunchTaskNumber(Context context) {
        return get(context).getInt(KEY_APP_LAUNCH_TASK_NUMBER,
                DEFAULT_APP_LAUNCH_TASK_NUMBER);
    }

    /**
     * 存入任务执行数量
     * @param context
     * @param taskNumber
     */
    public static void saveAppShortcutTaskNumber(Context context, int taskNumber) {
        // Same rule as the launch task number: whatever is stored wins, and the default of 3
        // applies only to an absent entry.
        ProxyEditor.getEditor(get(context)).putInt(KEY_APP_SHORTCUT_TASK_NUMBER, taskNumber)
                .apply();
    }

    /**
     * 获取任务执行数量
     * @param context
     */
    public static int getAppShortcutTaskNumber(Context context) {
        return get(context).getInt(KEY_APP_SHORTCUT_TASK_NUMBER,
                DEFAULT_APP_SHORTCUT_TASK_NUMBER);
    }

    /**
     * 保存内存卡顿开关
     * @param context
     * @param value
     */
    public static void saveMemFluencySwitch(Context context, int value) {
        ProxyEditor.getEditor(get(context)).putInt(KEY_MEM_FLUENCY_SWITCH, value)
                .apply();
    }

    /**
     * 获取内存卡顿开关
     * @param context
     */
    public static int getMemFluencySwitch(Context context) {
        // 0 when no switch value was saved.
        return get(context).getInt(KEY_MEM_FLUENCY_SWITCH, 0);
    }

    /**
     * 保存内存卡顿采样率
     * @param context
     * @param value
     */
    public static void saveMemFluencySampRate(Context context, float value) {
        // Stored as a float; a rate that was never saved reads as 0.
        ProxyEditor.getEditor(get(context)).putFloat(KEY_MEM_FLUENCY_SAMP_RATE,
                value).apply();
    }

    /**
     * 获取内存卡顿采样率
     * @param context
     */
    public static float getMemFluencySampRate(Context context) {
        return get(context).getFloat(KEY_MEM_FLUENCY_SAMP_RATE, 0);
    }

    /**
     * 获取流量预下载时间戳
     * @param context
     */
    public static long getPreTrafficTime(Context context) {
        // Falls back to the current time, not 0, so a timestamp that was never saved reads as
        // "now", and each such call returns a new value.
        return get(context).getLong(KEY_TRAFFIC_PRE_TIMESTAMP, System.currentTimeMillis());
    }

    /**
     * 保存流量预下载时间戳
     * @param context
     */
    public static void savePreTrafficTime(Context context, long timeStamp) {
        // Once saved, this fixed value replaces the current-time fallback in getPreTrafficTime.
        ProxyEditor.getEditor(get(context)).putLong(KEY_TRAFFIC_PRE_TIMESTAMP,
                timeStamp).apply();
    }

    /**
     * 获取流量预下载强制更新时间戳
     * @param context
     */
    public static long getPreTrafficForceUpdateTime(Context context) {
        // Unlike the other pre-download timestamps, this one falls back to 0 rather than the
        // current time.
        return get(context).getLong(KEY_TRAFFIC_PRE_FORCEUPDATE_TIMESTAMP, 0);
    }

    /**
     * 保存流量预下载强制更新时间戳
     * @param context
     */
    public static void savePreTrafficForceUpdateTime(Context context, long timeStamp) {
        ProxyEditor.getEditor(get(context))
                .putLong(KEY_TRAFFIC_PRE_FORCEUPDATE_TIMESTAMP, timeStamp)
                .apply();
    }

    /**
     * 获取流量预下载上报时间
     * @param context
     */
    public static long getPreReportTime(Context context) {
        // Same current-time fallback as getPreTrafficTime.
        return get(context).getLong(KEY_TRAFFIC_PRE_REPORT_TIMESTAMP, System.currentTimeMillis());
    }

    /**
     * 保存流量预下载上报时间
     * @param context
     */
    public static void savePreReportTime(Context context, long timeStamp) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_TRAFFIC_PRE_REPORT_TIMESTAMP,
                timeStamp).apply();
    }

    /**
     * 获取流量预下载清空时间戳
     * @param context
     */
    public static long getPreTrafficClearTime(Context context) {
        // Same current-time fallback as getPreTrafficTime.
        return get(context).getLong(KEY_TRAFFIC_PRE_CLEAR_TIMESTAMP, System.currentTimeMillis());
    }

    /**
     * 更新流量预下载清空时间戳
     * @param context
     */
    public static void savePreTrafficClearTime(Context context, long timeStamp) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_TRAFFIC_PRE_CLEAR_TIMESTAMP,
                timeStamp).apply();
    }


    /**
     * 保存退出前台的方式标志
     * @param context
     */
    public static void saveAppOutOfFrontWay(Context context, int outWay) {
        ProxyEditor.getEditor(get(context)).putInt(KEY_APP_OUT_OF_FRONT_WAY, outWay)
                .apply();
    }

    public static int getAppOutOfFrontWay(Context context) {
        // Returns 5 when no way was saved.
        return get(context).getInt(KEY_APP_OUT_OF_FRONT_WAY, 5);
    }

    public static void saveLaunchParams(Context context, String pkgName, String jsonString) {
        // The package name loses its dots before it is appended: "com.a.b" is stored under
        // "launch_result_params_comab". A null pkgName throws on replace before anything is
        // queued.
        ProxyEditor.getEditor(get(context)).putString(KEY_LAUNCH_PARAMS + pkgName.replace(".", ""),
                jsonString).apply();
    }

    public static String getLaunchParams(Context context, String pkgName) {
        // Builds the key exactly as saveLaunchParams does, so both reach the same entry; returns
        // an empty string when nothing is saved.
        return get(context).getString(KEY_LAUNCH_PARAMS + pkgName.replace(".", ""), "");
    }

    /**
     * Gets the UEIP switch.
     *
     * @param context the context
     * @return the UEIP switch
     */
    public static boolean getUEIPSwitch(Context context) {
        // This and getUEIPSwitchDefaultTrue read the same key and differ only when nothing has
        // been saved: this one returns false and the other returns true.
        return get(context).getBoolean(KEY_USER_EXPERIENCE_IMPROVE_PLAY, false);
    }

    public static boolean getUEIPSwitchDefaultTrue(Context context) {
        return get(context).getBoolean(KEY_USER_EXPERIENCE_IMPROVE_PLAY, true);
    }

    /**
     * Save UEIP switch.
     *
     * @param context            the context
     * @param ueipSwitch the ueip switch flag
     */
    public static void saveUEIPSwitch(Context context, boolean ueipSwitch) {
        // Once saved, getUEIPSwitch and getUEIPSwitchDefaultTrue both return this value.
        ProxyEditor.getEditor(get(context)).putBoolean(KEY_USER_EXPERIENCE_IMPROVE_PLAY, ueipSwitch).apply();
    }

    /**
     * 判断是否展示体验改进计划页面
     * @param context
     * @return
     */
    public static int getIsShowUEIPNavigationPage(Context context) {
        // 0 when never saved; otherwise the int is returned as stored.
        return get(context).getInt(KEY_IS_SHOW_UEIP, 0);
    }

    /**
     * Save the switch for  show or hide UEIP navigation page.
     *
     * @param context     the context
     * @param settingFlag the ueip page switch flag
     */
    public static void saveShowUEIPNavigationPage(Context context, int settingFlag) {
        ProxyEditor.getEditor(get(context)).putInt(KEY_IS_SHOW_UEIP, settingFlag).apply();
    }

    public static void saveSkeletonSettings(Context context, String data) {
        ProxyEditor.getEditor(get(context)).putString(KEY_SKELETON_SETTINGS, data).
                apply();
    }

    public static String getSkeletonSettings(Context context) {
        // Empty string when no skeleton settings were saved.
        return get(context).getString(KEY_SKELETON_SETTINGS, "");
    }

    public static void saveV5DownloadExpReportTime(Context context, long time) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_V5_DOWNLOAD_EXP_REPORT_TIME, time).apply();
    }

    public static long getV5DownloadExpReportTime(Context context) {
        // 0 when no report time was saved.
        return get(context).getLong(KEY_V5_DOWNLOAD_EXP_REPORT_TIME, 0);
    }
    public static String getPowerConnectedCount(Context context) {
        // The default has the same "time-count" form that savePowerConnectedCount writes, using
        // the current time and a count of 0; for example, a time of 1000 gives "1000-0".
        String time = System.currentTimeMillis() + STR_SPLIT + "0";
        return get(context).getString(KEY_POWER_CONNECTED_COUNT, time);
    }

    public static void savePowerConnectedCount(Context context, int count, long time) {
        // Joins time and count with STR_SPLIT: time 1000 and count 3 become "1000-3", and a reader
        // must split on "-" to get both parts back.
        String value = time + STR_SPLIT + count;
        ProxyEditor.getEditor(get(context)).putString(KEY_POWER_CONNECTED_COUNT, value).apply();
    }

    public static void saveWidgetRequestDataTime(Context context, long time) {
        ProxyEditor.getEditor(get(context)).putLong(KEY_WIDGET_REQUEST_CAROUSEL_DATA_TIME, time).apply();
    }

    public static long getWidgetRequestDataTime(Context context) {
        // 0 when no request time was saved.
        return get(context).getLong(KEY_WIDGET_REQUEST_CAROUSEL_DATA_TIME, 0);
    }

    /**
     * 保存后台强制暂停定时器开关
     * @param context
     */
    public static void saveWebViewForcePauseTimer(Context context, boolean force) {
        ProxyEditor.getEditor(get(context)).putBoolean(KEY_WEB_VIEW_FORCE_PAUSE_TIMER, force).apply();
    }

    /**
     * 获取后台强制暂停定时器开关
     * @param context
     */
    public static boolean getWebViewForcePauseTimer(Context context) {
        // False until saveWebViewForcePauseTimer stores a value.
        return get(context).getBoolean(KEY_WEB_VIEW_FORCE_PAUSE_TIMER, false);
    }

    public static boolean getICSSwitch(Context context) {
        // Works like the UEIP pair: this and getICSSwitchDefaultTrue share one key and differ only
        // when nothing has been saved.
        return get(context).getBoolean(KEY_INTELLIGENT_CUSTOMER_SERVICE, false);
    }

    public static  boolean getICSSwitchDefaultTrue(Context context) {
        return get(context).getBoolean(KEY_INTELLIGENT_CUSTOMER_SERVICE, true);
    }

    public static void saveICSSwitch(Context context, boolean force) {
        // Once saved, both ICS getters return this value.
        ProxyEditor.getEditor(get(context)).putBoolean(KEY_INTELLIGENT_CUSTOMER_SERVICE, force).apply();
    }

    /**
     * Wraps the platform editor so that every chain started by getEditor ends in this class's
     * apply. Each put, remove and clear forwards to mEditor and returns the proxy itself, so the
     * chained .apply() call lands here rather than on the platform editor.
     */
    private static class ProxyEditor implements Editor {
        /**
         * Opened once in the constructor; every put, the synchronous commit and the queued commit
         * all act on this one editor.
         */
        Editor mEditor;

        /**
         * Each call makes a new proxy around a new platform editor, so separate save calls never
         * share pending changes.
         */
        private static ProxyEditor getEditor(SharedPreferences sp) {
            return new ProxyEditor(sp);
        }

        /**
         * The lint check is suppressed because the editor opened here is committed later, by
         * commit or apply, not in the constructor.
         */
        @SuppressLint("CommitPrefEdits")
        private ProxyEditor(SharedPreferences sp) {
            mEditor = sp.edit();
        }

        @Override
        public Editor putString(String key, String value) {
            mEditor.putString(key, value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, Set<String> values) {
            mEditor.putStringSet(key, values);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            mEditor.putInt(key, value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            mEditor.putLong(key, value);
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            mEditor.putFloat(key, value);
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            mEditor.putBoolean(key, value);
            return this;
        }

        @Override
        public Editor remove(String key) {
            mEditor.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            // Once committed, this removes every entry in the file behind sp, not only the keys
            // this class defines.
            mEditor.clear();
            return this;
        }

        @Override
        public boolean commit() {
            // Writes on the caller's thread and returns the platform's success flag;
            // setUseRecordTimes uses this path when it increments the count.
            return mEditor.commit();
        }

        // 在专用线程池中异步提交
        @Override
        public void apply() {
            // Returns as soon as the Runnable is queued. The platform commit, which updates both
            // the in-memory values and the file, runs on the pool's thread, so reads made before
            // it runs still see the old value, and the commit's boolean result is not passed back
            // to the caller.
            Executors.getSpCommitExecutors().submit(new Runnable() {
                @Override
                public void run() {
                    mEditor.commit();
                }
            });
        }
    }
}
