/*
 * Keeps one process-wide cache of configuration values read from the app's own content provider
 * and hands them out as typed values. Construction registers a ContentObserver on the provider URI
 * and starts a background load. Each change notification starts another load, which queries three
 * data keys, turns each row's JSON into a key/value map through parseConfig and merges it into the
 * shared map under its lock. The typed getters read that map under the same lock, convert the
 * stored object and fall back to the caller's default or null. The public update and read methods
 * take a server JSON object and pick out one settings field: they write into the map, persist
 * through SharedPrefUtils, or return a string.
 */
package com.vivo.hybrid.common;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.hybrid.common.model.BlackItem;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.common.webview.WebviewConfigManager;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private Context mContext;

    private static Uri DATA_URI;
    public static final String DATA_KEY_BLACK_LIST = "black_list";
    public static final String DATA_KEY_ENGINE_CONFIG = "engineConfig";
    public static final String DATA_KEY_URL_BLACK_LIST = "url_black_list";

    /**
     * Each PARAM_ value is used twice: as a field name in the provider or server JSON, and as the
     * key into mConfigs that callers pass to the getters. The resident, push box and force upgrade
     * list names are only looked up inside the rpkGroup object.
     */
    public static final String PARAM_BLACK_LIST = "resources";
    public static final String PARAM_WINDOW_BLACK_LIST = "popupWindowBlacklist";
    public static final String PARAM_SETTINGS = "settings";
    public static final String PARAM_POWER_THRESHOLD = "powerThreshold";
    public static final String PARAM_RESIDENT_SWITCH = "resident";
    public static final String PARAM_WX_APP_PAY = "wxAppPay";
    public static final String PARAM_WX_H5_PAY = "wxH5Pay";
    public static final String PARAM_WEB_INTERCEPT_URL = "webInterceptUrl";
    public static final String PARAM_URL_DOMAIN_V2 = "urlRedirectionDomain";
    public static final String PARAM_SHORTCUT_COUNT = "shortcutCount";
    public static final String PARAM_FLOATWIN = "floatwin";
    public static final String PARAM_INTERVAL = "interval";
    public static final String PARAM_CHECK_INTERVAL = "ckInterval";
    public static final String PARAM_PUSH_PKG_WHITELIST = "pushWhiteList";
    public static final String PARAM_PUSH_BLACKLIST = "pushBlacklist";
    public static final String PARAM_FORCE_UPDATE_APP_LIST = "forceUpdateAppList";
    public static final String PARAM_PUSH_ENGINE_MIN_VERSION = "pushEngineMinVersion";
    public static final String PARAM_PUSH_ROM_BLACKLIST = "pushRomBlacklist";
    public static final String PARAM_PUSH_PRODUCT_BLACKLIST = "pushProductBlacklist";
    public static final String PARAM_APP_UPDATE_CHECK_REPORT_SWITCH = "updateCheckReportSwitch";
    public static final String PARAM_APP_UPDATE_CHECK_TRAFFI_SIZE = "updateCheckTrafficSize";
    public static final String PARAM_APP_UPDATE_NETWORK_TYPE = "networkType";
    public static final String PARAM_SALT = "salt";
    public static final String PARAM_NETWORK_REPORT_TYPE = "networkReportType";
    public static final String PARAM_NETWORK_REPORT_STATE = "networkReportState";
    public static final String PARAM_RPK_CHECK_PAGINATION = "rpkCheckPagination";
    public static final String PARAM_RPK_FORCE_CHECK_SWITCH = "forceCheckSwitch";
    public static final String PARAM_RPK_FORCE_CHECK_STEP_DAY = "forceCheckStepDay";
    public static final String PARAM_PRECREATE_PROCESS = "precreateProcess";
    public static final String PARAM_CMR_ENTIRELY_SHUTDOWN = "cmrEntirelyShutdown";
    public static final String PARAM_CMR_WEB_FAIL_SHUTDOWN = "cmrWebFailShutdown";
    public static final String PARAM_SINGULARITY_APK_VERSION = "singularityApkVersion";
    public static final String PARAM_V5_LAUNCH_CHOOSE_INSTALL = "v5LaunchChooseInstall";
    public static final String PARAM_MENUBAR_BLACKLIST = "menubarBlacklist";
    public static final String PARAM_NIGHT_MODE_CONFIG_LIST = "nightModeConfigList";
    public static final String PARAM_PRECREATE_SETTINGS = "preProcSettings";
    public static final String PARAM_PLAYER_MAX_COUNT = "maxVideoPlayerCount";
    public static final String PARAM_WIDGET_CAROUSEL_INTERVAL = "widgetCarouselInterval";
    public static final String PARAM_WIDGET_CAROUSEL_SWITCH = "widgetCarouselSwitch";
    public static final String PARAM_V5_DOWNLOAD_EXP_REPORT_INTERVAL = "v5DownloadExpReportInterval";
    public static final String PARAM_V5_DOWNLOAD_EXP_REPORT_SWITCH = "v5DownloadExpReportSwitch";
    public static final String PARAM_FORCE_UPGRADE_WHITE_LIST = "forceUpgradeWhitelist";
    public static final String PARAM_PUSH_BOX_WHITELIST = "pushBoxWhitelist";
    public static final String PARAM_RESIDENT_BLACKLIST = "residentBlacklist";
    public static final String PARAM_RPK_GROUP = "rpkGroup";
    public static final String PARAM_URL_BLACK_LIST = "local_url_black_List";
    public static final String PARAM_OPERATION = "operation";
    public static final String PARAM_APP_LAUNCH_TASK_NUMBER = "appLaunchTaskNumber";
    public static final String PARAM_APP_SHORTCUT_TASK_NUMBER = "appShortcutTaskNumber";
    public static final String PARAM_VALID_USE_DURATION = "validUseDuration";
    public static final String PARAM_PAGE_TIME_THRESHOLD = "pageTimeThreshold";
    public static final String PARAM_OS_11_ANIM_SWITCH = "OS11AnimSwitch";
    public static final String PARAM_RATE_REPORT_FOR_JOVI = "rateReportForJovi";
    public static final String PARAM_PUSH_SUBSCRIBE_WHITELIST = "subscribeWhitelist";
    public static final String PARAM_UNSUBSCRIBE_INTERVAL = "pushUnsubscribeInterval";
    public static final String PARAM_ROUTER_APP_BLACKLIST = "routerAppBlacklist";
    public static final String PARAM_CDN_PRECONN = "cdnPreconn";
    public static final String PARAM_CDN_URL = "cdnUrl";
    public static final String PARAM_PRE_CACHE = "preCache";
    public static final String PARAM_PRE_CACHE_CHARGE = "preCacheCharge";
    public static final String PARAM_PRE_UPDATE = "preUpdate";
    public static final String PARAM_PRE_CACHE_SHIELD_VERSION = "preCacheShieldVersion";
    public static final String PARAM_VERIFY_LIVING_PERSON_SETTINGS = "verifyLivingPersonSettings";
    public static final String PARAM_FRI_SILENT_AUTH_WHITELIST = "friSilentAuthWhitelist";
    public static final String PARAM_PHONE_NUMBER_AUTH_WHITELIST = "phoneNumberAuthWhitelist";
    public static final String PARAM_MEM_FLUENCY_SWITCH = "memFluencySwitch";
    public static final String PARAM_SHORTCUT_CALL_FREQ_THRESHOLD = "shortcutCallFreqThreshold";
    public static final String PARAM_URL_TIME_STEP_MILLISECOND = "urlTimeStep";
    public static final String PARAM_OPEN_APP_DIALOG_WHITELIST = "openAppDialogWhitelist";
    public static final String PARAM_WEBVIEW_SETTING = "webviewSettings";
    public static final String PARAM_ICS_ENABLE = "icsEnable";
    public static final String PARAM_ICS_UPDATE_INTERVAL = "icsUpdateInterval";
    public static final String PARAM_ICS_LIST = "icsList";
    public static final String PARAM_WEB_ALI_BLACKLIST = "webAlipayBlacklist";
    public static final String PARAM_SKELETON_SETTINGS = "skeleton";

    //应用状态
    public static final int APP_STATE_FRONT = 1;
    public static final int APP_STATE_BACKGROUND = 2;

    //日志上报级别
    public static final int REPORT_LEVEL_NONE = 0;
    /**
     * The levels are distinct single bits (1, 2, 4 and then 16, 32, 64), so they can be OR-ed into
     * one mask and tested with AND. The value 8 is not used by any of them.
     */
    public static final int REPORT_LEVEL_NORMAL = 1;
    public static final int REPORT_LEVEL_IMAGE = 1 << 1;
    public static final int REPORT_LEVEL_SOCKET = 1 << 2;
    public static final int GAME_REPORT_LEVEL_NORMAL = 1 << 4;
    public static final int GAME_REPORT_LEVEL_IMAGE = 1 << 5;
    public static final int GAME_REPORT_LEVEL_SOCKET = 1 << 6;

    /**
     * parseConfig applies these defaults only when a settings object is present but lacks the
     * field. If a row has no settings at all, the keys stay missing and the getters return the
     * caller's defVal instead.
     */
    public static final double DEFAULT_POWER_THRESHOLD = 40.0;
    public static final boolean DEFAULT_RESIDENT = true;
    public static final boolean DEFAULT_WX_APP_PAY = true;
    public static final boolean DEFAULT_WX_H5_PAY = true;
    public static final String DEFAULT_WEB_INTERCEPT_URL_HOST = "webintercept.example";
    public static final String DEFAULT_WEB_INTERCEPT_URL_V2 = "v2.webintercept.example|203.0.113.7";
    //默认残留时间
    public static final int DEFAULT_CONFIG_INTERVAL_TIME = 1440;
    public static final int DEFAULT_UNSUBSCRIBE_INTERVAL = 60;
    // 每次检查更新的间隔时间，单位分钟
    public static final int DEFAULT_UPDATE_INTERVAL_SINGLE = 240;
    //预置engine最低版本
    public static final int DEFAULT_MIN_ENGINE_VERSION = 10530300;
    //默认联网类型
    public static final int DEFAULT_APP_UPDATE_NETWORK_TYPE = 2;
    //默认是否开启预拉取上报开关
    public static final boolean DEFAULT_APP_UPDATE_CHECK_REPORT_SWITCH = false;
    //默认预拉取阀值
    public static final int DEFAULT_APP_UPDATE_CHECK_TRAFFIC_SIZE = 0;
    public static final int DEFAULT_SALT = 5;
    public static final int DEFAULT_NETWORK_REPORT_APP_STATE = 3;
    /**
     * Equals Integer.MAX_VALUE, so all 31 low bits are set.
     */
    public static final int DEFAULT_NETWORK_REPORT_TYPE = 0x7FFFFFFF;
    //默认rpk检测分页
    public static final int DEFAULT_RPK_CHECK_PAGINATION = 100;
    //默认强制检测开关
    public static final boolean DEFAULT_RPK_FORCE_CHECK_SWITCH = false;
    //默认强制检测步长
    public static final int DEFAULT_FORCE_CHECK_STEP_DAY = 1;
    //默认提醒达标使用次数
    public static final int DEFAULT_REMIND_LEAST_USE_TIMES = 10;
    //默认达标时长
    public static final int DEFAULT_VALID_USE_DURATION = 10; //10s
    //页面间隔时间
    public static final long DEFAULT_PAGE_TIME_THRESHOLD = 3000; //3s
    //是否使用关联启动动画
    public static final boolean DEFAULT_OS11_ANIM_SWITCH = true;
    //OS11采样率
    public static final double DEFAULT_RATE_REPORT_FOR_JOVI = 0.05;
    //卡片轮播默认间隔时间
    public static final int DEFAULT_WIDGET_CAROUSEL_INTERVAL = 3600;
    //卡片轮播默认开关
    public static final boolean DEFAULT_WIDGET_CAROUSEL_SWITCH = false;
    //V5包冷启动上报(下载)开关
    public static final boolean DEFAULT_V5_DOWNLOAD_EXP_REPORT_SWITCH = false;
    //V5包冷启动上报(下载)上报间隔
    public static final int DEFAULT_V5_DOWNLOAD_EXP_REPORT_INTERVAL = 60;
    //默认快捷方式调用频率阈值
    public static final int DEFAULT_SHORTCUT_CALL_FREQ_THRESHOLD = 999;
    //URL打开APP默认每2S能拉起一个APP
    public static final long DEFAULT_URL_TIME_STEP_MILLISECOND = 2000;
    // 悬浮窗默认开关
    public static final boolean DEFAULT_FLOAT_WINDOW = true;
    //设置默认间隔
    public static final long DEFAULT_ICS_UPDATE_INTERVAL = 300000;


    /**
     * Written by the background loader and by updateWebInterceptUrl, and read by every getter. All
     * access is inside synchronized(mConfigs). Values can be Boolean, Integer, Long, Double,
     * String, JSONArray, JSONObject, a List of BlackItem, or null. A stored null marks a cleared
     * section, and the getters treat it like a missing key.
     */
    private final HashMap<String, Object> mConfigs = new HashMap<>();
    /**
     * Volatile because onPostExecute sets it on the main thread while callers may read it from any
     * thread.
     */
    private volatile boolean mInited = false;
    private static ConfigManager sConfigManager;
    /**
     * Bound to the main looper, so the observer's onChange runs on the main thread, where
     * AsyncTask.execute is expected to be called.
     */
    private Handler mHandler;

    /**
     * The first call creates the instance, and its context fixes both the application context and
     * DATA_URI. Later calls return the same object whatever context they pass.
     */
    public static ConfigManager getInstance(Context context) {
        synchronized (ConfigManager.class) {
            if (sConfigManager == null) {
                sConfigManager = new ConfigManager(context);
            }
        }
        return sConfigManager;
    }

    public boolean isInited() {
        return mInited;
    }

    private ConfigManager(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the context
        // that was passed in.
        mContext = context.getApplicationContext();
        mHandler = new Handler(mContext.getMainLooper());
        DATA_URI = Uri.parse("content://" + context.getPackageName() + ".hybridData/datas");
        // If registration fails, the error is logged and construction continues. Only the initial
        // load then fills the map, and provider changes are not picked up.
        try {
        	mContext.getContentResolver().registerContentObserver(DATA_URI, false,
                    new ContentObserver(mHandler) {
                        // Each notification starts a fresh task. On the default AsyncTask executor
                        // these tasks run one after another, so loads do not overlap, and the last
                        // load to finish wins for any key they share.
                        public void onChange(boolean selfChange) {
                            new LoadConfigTask().execute();
                        }
                    });
        } catch (Exception e) {
        	LogUtils.e(TAG, "register ContentObserver", e);
        }
        // The observer is registered before this first load starts, so a provider change made
        // while the initial query is running still triggers another load.
        new LoadConfigTask().execute();
    }

    private class LoadConfigTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after loadConfig returns. The flag is set even when nothing
            // was loaded, for example when the query returned a null cursor.
            mInited = true;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadConfig();
            return null;
        }
    }

    /**
     * The selection matches any of the three data keys, and each matching row is parsed on its
     * own. With a null sort order the row order is whatever the provider returns, and a later row
     * overwrites keys set by an earlier one. putAll never removes entries, so keys missing from
     * every row keep their previous values.
     */
    private void loadConfig() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(DATA_URI, null, "dataKey=? OR dataKey=? OR dataKey=?",
                    new String[]{DATA_KEY_BLACK_LIST, DATA_KEY_ENGINE_CONFIG, DATA_KEY_URL_BLACK_LIST}, null);

            // A null cursor, for example when no provider answers the URI, skips the loop and
            // leaves the map unchanged.
            while (cursor != null && cursor.moveToNext()) {
                Map<String, Object> result = parseConfig(cursor);
                if (result != null) {
                    // The lock is taken once per row, so a reader sees either none or all of that
                    // row's keys.
                    synchronized (mConfigs) {
                        mConfigs.putAll(result);
                    }
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released even if parsing a row throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the two intercept keys straight into mConfigs without touching the provider. Missing
     * fields fall back to the defaults. Null data, or data without settings, only logs a warning.
     * A settings value that is not an object makes getJSONObject throw, which is logged and
     * changes nothing. The next loadConfig that parses a settings section overwrites both keys.
     */
    public void updateWebInterceptUrl(JSONObject data) {

        try {
            if (data != null && data.has(PARAM_SETTINGS)) {
                JSONObject settings = data.getJSONObject(PARAM_SETTINGS);
                String url = settings.optString(ConfigManager.PARAM_WEB_INTERCEPT_URL, DEFAULT_WEB_INTERCEPT_URL_HOST);
                String urlv2 = settings.optString(ConfigManager.PARAM_URL_DOMAIN_V2, DEFAULT_WEB_INTERCEPT_URL_V2);
                synchronized (mConfigs) {
                    mConfigs.put(ConfigManager.PARAM_WEB_INTERCEPT_URL, url);
                    mConfigs.put(ConfigManager.PARAM_URL_DOMAIN_V2, urlv2);
                }
            } else {
                LogUtils.w(TAG, "Do not contains settings.");
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "parse web intercept url fail", e);
        }
    }

    /**
     * Reads the "data" column as JSON. An empty or unparsable string returns null, and the caller
     * skips that row. Each top-level section is handled on its own and adds keys only when the
     * section is present. For sections inside a try, a JSONException drops just that section, and
     * mConfigs keeps its earlier values for those keys.
     */
    private Map<String, Object> parseConfig(Cursor cursor) {
        String data = cursor.getString(cursor.getColumnIndex("data"));
        JSONObject json = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
            }
        }

        if (json == null) {
            return null;
        }

        Map<String, Object> result = new HashMap<>();

        // Elements are turned into BlackItem objects and nulls are dropped. A non-object element
        // makes getJSONObject throw, which discards the whole list, so [{..}, 5] stores nothing.
        // An empty array or a non-array value stores null, which clears the list.
        if (json.has(PARAM_BLACK_LIST)) {
            try {
                JSONArray ary = json.optJSONArray(PARAM_BLACK_LIST);
                if (ary != null && ary.length() > 0) {
                    List<BlackItem> blackList = new ArrayList<>();
                    for (int i = 0; i < ary.length(); i++) {
                        JSONObject obj = ary.getJSONObject(i);
                        BlackItem item = BlackItem.parseFromJson(obj);
                        if (item != null) {
                            blackList.add(item);
                        }
                    }
                    // Sorted by BlackItem's own ordering, so callers of getList receive the items
                    // in that order rather than in JSON order.
                    Collections.sort(blackList);
                    result.put(PARAM_BLACK_LIST, blackList);
                } else {
                    result.put(PARAM_BLACK_LIST, null);
                }
            } catch (JSONException e) {
            }
        }

        // Kept as the raw JSONArray. An empty array or a non-array value stores null.
        if (json.has(PARAM_WINDOW_BLACK_LIST)) {
            JSONArray ary = json.optJSONArray(PARAM_WINDOW_BLACK_LIST);
            if (ary != null && ary.length() > 0) {
                result.put(PARAM_WINDOW_BLACK_LIST, ary);
            } else {
                result.put(PARAM_WINDOW_BLACK_LIST, null);
            }
        }

        // Besides caching the object, this pushes it to WebviewConfigManager on the loader thread.
        // A non-object value clears that manager's settings and stores null.
        if (json.has(PARAM_WEBVIEW_SETTING)) {
            JSONObject obj = json.optJSONObject(PARAM_WEBVIEW_SETTING);
            if (obj != null) {
                result.put(PARAM_WEBVIEW_SETTING, obj);
                WebviewConfigManager.getInstance().updateWebSettingsConfig(obj);
            } else {
                result.put(PARAM_WEBVIEW_SETTING, null);
                WebviewConfigManager.getInstance().clearWebSettingsConfig();
            }
        }

        // Every key below is written whenever a settings object exists, using a default when a
        // field is absent. A settings section therefore replaces all earlier values of these keys.
        // If settings is not an object, getJSONObject throws and the whole section is skipped.
        if (json.has(PARAM_SETTINGS)) {
            try {
                JSONObject settings = json.getJSONObject(PARAM_SETTINGS);
                result.put(PARAM_POWER_THRESHOLD, settings.optDouble(PARAM_POWER_THRESHOLD, DEFAULT_POWER_THRESHOLD));
                result.put(PARAM_RESIDENT_SWITCH, settings.optBoolean(PARAM_RESIDENT_SWITCH, DEFAULT_RESIDENT));
                result.put(PARAM_WX_APP_PAY, settings.optBoolean(PARAM_WX_APP_PAY, DEFAULT_WX_APP_PAY));
                result.put(PARAM_WX_H5_PAY, settings.optBoolean(PARAM_WX_H5_PAY, DEFAULT_WX_H5_PAY));
                result.put(PARAM_WEB_INTERCEPT_URL, settings.optString(PARAM_WEB_INTERCEPT_URL, DEFAULT_WEB_INTERCEPT_URL_HOST));
                result.put(PARAM_SHORTCUT_COUNT, settings.optInt(PARAM_SHORTCUT_COUNT, DEFAULT_REMIND_LEAST_USE_TIMES));
                result.put(PARAM_FLOATWIN, settings.optBoolean(PARAM_FLOATWIN, DEFAULT_FLOAT_WINDOW));
                // Converted from minutes to milliseconds; for example ckInterval 30 becomes
                // 1,800,000. The long literal makes the product a long, so a value like 40000
                // gives 2,400,000,000 instead of overflowing int.
                result.put(PARAM_INTERVAL, settings.optInt(PARAM_INTERVAL, DEFAULT_CONFIG_INTERVAL_TIME) * 60000L);
                result.put(PARAM_CHECK_INTERVAL, settings.optInt(PARAM_CHECK_INTERVAL, DEFAULT_UPDATE_INTERVAL_SINGLE) * 60000L);
                result.put(PARAM_URL_DOMAIN_V2, settings.optString(PARAM_URL_DOMAIN_V2, DEFAULT_WEB_INTERCEPT_URL_V2));
                //预置engine最低版本
                result.put(PARAM_PUSH_ENGINE_MIN_VERSION, settings.optInt(PARAM_PUSH_ENGINE_MIN_VERSION, DEFAULT_MIN_ENGINE_VERSION));
                // optJSONArray yields null when the field is absent or not an array, so the key is
                // stored with a null value and getJSONArray returns null for it.
                result.put(PARAM_PUSH_ROM_BLACKLIST, settings.optJSONArray(PARAM_PUSH_ROM_BLACKLIST));
                result.put(PARAM_PUSH_PRODUCT_BLACKLIST, settings.optJSONArray(PARAM_PUSH_PRODUCT_BLACKLIST));
                //添加应用更新预拉取开关
                result.put(PARAM_APP_UPDATE_NETWORK_TYPE, settings.optInt(PARAM_APP_UPDATE_NETWORK_TYPE, DEFAULT_APP_UPDATE_NETWORK_TYPE));
                result.put(PARAM_APP_UPDATE_CHECK_REPORT_SWITCH, settings.optBoolean(PARAM_APP_UPDATE_CHECK_REPORT_SWITCH, DEFAULT_APP_UPDATE_CHECK_REPORT_SWITCH));
                result.put(PARAM_APP_UPDATE_CHECK_TRAFFI_SIZE, settings.optInt(PARAM_APP_UPDATE_CHECK_TRAFFI_SIZE, DEFAULT_APP_UPDATE_CHECK_TRAFFIC_SIZE));
                result.put(PARAM_SALT, settings.optInt(PARAM_SALT, DEFAULT_SALT));
                //网络日常上报
                result.put(PARAM_NETWORK_REPORT_TYPE, settings.optInt(PARAM_NETWORK_REPORT_TYPE, DEFAULT_NETWORK_REPORT_TYPE));
                result.put(PARAM_NETWORK_REPORT_STATE, settings.optInt(PARAM_NETWORK_REPORT_STATE, DEFAULT_NETWORK_REPORT_APP_STATE));
                //rpk检测
                result.put(PARAM_RPK_FORCE_CHECK_STEP_DAY, settings.optInt(PARAM_RPK_FORCE_CHECK_STEP_DAY, DEFAULT_FORCE_CHECK_STEP_DAY));
                result.put(PARAM_RPK_CHECK_PAGINATION, settings.optInt(PARAM_RPK_CHECK_PAGINATION, DEFAULT_RPK_CHECK_PAGINATION));
                result.put(PARAM_RPK_FORCE_CHECK_SWITCH, settings.optBoolean(PARAM_RPK_FORCE_CHECK_SWITCH, DEFAULT_RPK_FORCE_CHECK_SWITCH));
                // Stored as strings, but toBoolean parses "true" and "false" case-insensitively,
                // so getBoolean works on these keys.
                result.put(PARAM_CMR_ENTIRELY_SHUTDOWN, settings.optString(PARAM_CMR_ENTIRELY_SHUTDOWN, "false"));
                result.put(PARAM_CMR_WEB_FAIL_SHUTDOWN, settings.optString(PARAM_CMR_WEB_FAIL_SHUTDOWN, "false"));
                // optString without a default gives "" for a missing field, so getString returns
                // "" here rather than null.
                result.put(PARAM_SINGULARITY_APK_VERSION, settings.optString(PARAM_SINGULARITY_APK_VERSION));
                //V5包冷启动选择安装
                result.put(PARAM_V5_LAUNCH_CHOOSE_INSTALL, settings.optString(PARAM_V5_LAUNCH_CHOOSE_INSTALL, "false"));
                //菜单栏黑名单
                result.put(PARAM_MENUBAR_BLACKLIST, settings.optJSONArray(PARAM_MENUBAR_BLACKLIST));
                //夜间模式配置列表
                result.put(PARAM_NIGHT_MODE_CONFIG_LIST, settings.optJSONArray(PARAM_NIGHT_MODE_CONFIG_LIST));
                //强制更新的应用列表
                result.put(PARAM_FORCE_UPDATE_APP_LIST, settings.optString(PARAM_FORCE_UPDATE_APP_LIST));
                //最大播放器数量
                result.put(PARAM_PLAYER_MAX_COUNT, settings.optString(PARAM_PLAYER_MAX_COUNT));
                //卡片轮询设置
                result.put(PARAM_WIDGET_CAROUSEL_INTERVAL, settings.optInt(PARAM_WIDGET_CAROUSEL_INTERVAL, DEFAULT_WIDGET_CAROUSEL_INTERVAL));
                result.put(PARAM_WIDGET_CAROUSEL_SWITCH, settings.optBoolean(PARAM_WIDGET_CAROUSEL_SWITCH, DEFAULT_WIDGET_CAROUSEL_SWITCH));
                //V5包冷启动上报
                result.put(PARAM_V5_DOWNLOAD_EXP_REPORT_INTERVAL, settings.optInt(PARAM_V5_DOWNLOAD_EXP_REPORT_INTERVAL, DEFAULT_V5_DOWNLOAD_EXP_REPORT_INTERVAL));
                result.put(PARAM_V5_DOWNLOAD_EXP_REPORT_SWITCH, settings.optBoolean(PARAM_V5_DOWNLOAD_EXP_REPORT_SWITCH, DEFAULT_V5_DOWNLOAD_EXP_REPORT_SWITCH));
                //新推送白名单
                result.put(PARAM_PUSH_PKG_WHITELIST, settings.optJSONArray(PARAM_PUSH_PKG_WHITELIST));
                // Seconds times 1000L: 15 becomes 15,000 ms stored as a Long.
                result.put(PARAM_VALID_USE_DURATION, settings.optInt(PARAM_VALID_USE_DURATION, DEFAULT_VALID_USE_DURATION) * 1000L);
                //关联启动添加动画开关
                result.put(PARAM_OS_11_ANIM_SWITCH, settings.optBoolean(PARAM_OS_11_ANIM_SWITCH, DEFAULT_OS11_ANIM_SWITCH));
                result.put(PARAM_RATE_REPORT_FOR_JOVI, settings.optDouble(PARAM_RATE_REPORT_FOR_JOVI, DEFAULT_RATE_REPORT_FOR_JOVI));
                // 页面切换间隔时间阈值
                result.put(PARAM_PAGE_TIME_THRESHOLD, settings.optLong(PARAM_PAGE_TIME_THRESHOLD, DEFAULT_PAGE_TIME_THRESHOLD));
                // 取消订阅间隔
                result.put(PARAM_UNSUBSCRIBE_INTERVAL, settings.optInt(PARAM_UNSUBSCRIBE_INTERVAL, DEFAULT_UNSUBSCRIBE_INTERVAL));
                //快应用路由黑名单
                result.put(PARAM_ROUTER_APP_BLACKLIST, settings.optJSONArray(PARAM_ROUTER_APP_BLACKLIST));
                //快捷方式调用频率阈值
                result.put(PARAM_SHORTCUT_CALL_FREQ_THRESHOLD, settings.optInt(PARAM_SHORTCUT_CALL_FREQ_THRESHOLD, DEFAULT_SHORTCUT_CALL_FREQ_THRESHOLD));
                //云端URL打开APP间隔
                result.put(PARAM_URL_TIME_STEP_MILLISECOND, settings.optLong(PARAM_URL_TIME_STEP_MILLISECOND, DEFAULT_URL_TIME_STEP_MILLISECOND));
                //打开应用弹框白名单
                result.put(PARAM_OPEN_APP_DIALOG_WHITELIST, settings.optJSONArray(PARAM_OPEN_APP_DIALOG_WHITELIST));
                //免拉功能开关
                result.put(PARAM_ICS_ENABLE, settings.optBoolean(PARAM_ICS_ENABLE, true));
                result.put(PARAM_ICS_UPDATE_INTERVAL, settings.optLong(PARAM_ICS_UPDATE_INTERVAL, DEFAULT_ICS_UPDATE_INTERVAL));
                //免拉支持列表
                result.put(PARAM_ICS_LIST, settings.optJSONArray(PARAM_ICS_LIST));
                //alipay黑名单
                result.put(PARAM_WEB_ALI_BLACKLIST, settings.optJSONArray(PARAM_WEB_ALI_BLACKLIST));
            } catch (JSONException e) {
                LogUtils.e(TAG, "parseConfig fail", e);
            }
        }

        /**
         * 混合推         pushBlacklist
         */
        if (json.has(PARAM_PUSH_BLACKLIST)) {
            try {
                JSONArray pushBlacklist = json.getJSONArray(PARAM_PUSH_BLACKLIST);
                result.put(PARAM_PUSH_BLACKLIST, pushBlacklist);
            } catch (JSONException e) {
                LogUtils.e(TAG, "parse push new blacklist fail", e);
            }
        }

        //解析rpk分组配置
        if (json.has(PARAM_RPK_GROUP)) {
            try {
                JSONObject obj = json.getJSONObject(PARAM_RPK_GROUP);
                result.put(PARAM_RESIDENT_BLACKLIST, obj.optJSONArray(PARAM_RESIDENT_BLACKLIST));
                result.put(PARAM_PUSH_BOX_WHITELIST, obj.optJSONArray(PARAM_PUSH_BOX_WHITELIST));
                result.put(PARAM_FORCE_UPGRADE_WHITE_LIST, obj.optJSONArray(PARAM_FORCE_UPGRADE_WHITE_LIST));
            } catch (JSONException jsonException) {
                LogUtils.e(TAG, "parse rpk group fail", jsonException);
            }
        }
        //解析手机号授权白名单配置
        if (json.has(PARAM_PHONE_NUMBER_AUTH_WHITELIST)) {
            // A value that is not an array is stored as null, not skipped.
            result.put(PARAM_PHONE_NUMBER_AUTH_WHITELIST, json.optJSONArray(PARAM_PHONE_NUMBER_AUTH_WHITELIST));
        }
        // 解析本地url黑名单
        if (json.has(PARAM_URL_BLACK_LIST)) {
            result.put(PARAM_URL_BLACK_LIST, json.optJSONArray(PARAM_URL_BLACK_LIST));
        }

        //解析app启动并行任务
        if (json.has(PARAM_OPERATION)) {
            JSONObject obj = json.optJSONObject(PARAM_OPERATION);
            if (obj != null) {
                int launchNumber = obj.optInt(PARAM_APP_LAUNCH_TASK_NUMBER);
                int shortcutNumber = obj.optInt(PARAM_APP_SHORTCUT_TASK_NUMBER);
                result.put(PARAM_APP_LAUNCH_TASK_NUMBER, launchNumber);
                result.put(PARAM_APP_SHORTCUT_TASK_NUMBER, shortcutNumber);
            }
        }
        //活体校验静默授权白名单
        if (json.has(PARAM_VERIFY_LIVING_PERSON_SETTINGS)) {
            try {
                // Only the silent auth list is taken from this object. A non-object value is
                // logged and writes nothing.
                JSONObject obj = json.getJSONObject(PARAM_VERIFY_LIVING_PERSON_SETTINGS);
                result.put(PARAM_FRI_SILENT_AUTH_WHITELIST, obj.optJSONArray(PARAM_FRI_SILENT_AUTH_WHITELIST));
            } catch (JSONException jsonException) {
                LogUtils.e(TAG, "parse verifyLivingPersonSettings fail", jsonException);
            }
        }
        /**
         * 推送订阅白名单
         */
        if (json.has(PARAM_PUSH_SUBSCRIBE_WHITELIST)) {
            try {
                // Unlike the nested lists, a value that is not an array throws here; the error is
                // logged and the key is not written.
                JSONArray pushSubscribeWhitelist = json.getJSONArray(PARAM_PUSH_SUBSCRIBE_WHITELIST);
                result.put(PARAM_PUSH_SUBSCRIBE_WHITELIST, pushSubscribeWhitelist);
            } catch (JSONException e) {
                LogUtils.e(TAG, "parse push subscribe whitelist fail", e);
            }
        }
        return result;
    }

    /**
     * Accepts a stored Boolean or a "true"/"false" string in any case. Anything else, including a
     * missing key or a stored null, logs an error and returns defVal.
     */
    public boolean getBoolean(String key, boolean defVal) {
        synchronized (mConfigs) {
            Object value = mConfigs.get(key);
            Boolean res = toBoolean(value);

            if (res == null) {
            	LogUtils.e(TAG, "getBoolean, type missed, value = " + value + ", key = " + key);
            }

            return res != null ? res : defVal;
        }
    }

    /**
     * Any stored Number is widened, and strings are parsed. A missing or unparsable value logs and
     * returns defVal.
     */
    public double getDouble(String key, double defVal) {
        synchronized (mConfigs) {
            Object value = mConfigs.get(key);
            Double res = toDouble(value);
            if (res == null) {
            	LogUtils.e(TAG, "getDouble, type missed, value = " + value + ", key = " + key);
            }

            return res != null ? res : defVal;
        }
    }

    /**
     * Longs and Doubles are narrowed with intValue. A Double 40.7 gives 40, and a Long keeps only
     * its low 32 bits, so 3,000,000,000 becomes -1,294,967,296. Use getLong for the millisecond
     * intervals.
     */
    public int getInt(String key, int defVal) {
        synchronized (mConfigs) {
            Object value = mConfigs.get(key);
            Integer res = toInteger(value);
            if (res == null) {
            	LogUtils.e(TAG, "getInt, type missed, value = " + value + ", key = " + key);
            }

            return res != null ? res : defVal;
        }
    }

    /**
     * The interval and duration keys are stored as Long, so this getter returns them unchanged.
     */
    public long getLong(String key, long defVal) {
        synchronized (mConfigs) {
            Object value = mConfigs.get(key);
            Long res = toLong(value);
            if (res == null) {
            	LogUtils.e(TAG, "getLong, type missed, value = " + value + ", key = " + key);
            }

            return res != null ? res : defVal;
        }
    }

    /**
     * Any non-null value is turned into text. Boolean true gives "true", and a JSONArray gives its
     * JSON text. Returns null when the key is missing or holds null.
     */
    public String getString(String key) {
        synchronized (mConfigs) {
            Object value = mConfigs.get(key);
            String res = toString(value);
            if (res == null) {
            	LogUtils.e(TAG, "getString, type missed, value = " + value + ", key = " + key);
            }

            return res;
        }
    }

    /**
     * Returns only values stored as JSONArray. A List, string or null gives null after logging.
     */
    public JSONArray getJSONArray(String key) {
        synchronized (mConfigs) {
            Object value = mConfigs.get(key);
            JSONArray res = toJSONArray(value);
            if (res == null) {
            	LogUtils.e(TAG, "getJSONArray, type missed, value = " + value + ", key = " + key);
            }

            return res;
        }
    }

    /**
     * Only the resources blacklist is stored as a List, so this is the getter for it. It returns
     * the very instance held in the map, not a copy.
     */
    public List getList(String key) {
        synchronized (mConfigs) {
            Object value = mConfigs.get(key);
            if (value instanceof List) {
                return (List)value;
            }
            LogUtils.e(TAG, "getList, type missed, key = " + key);
            return null;
        }
    }

    /**
     * Numbers are not converted, so a stored 1 or "1" gives null.
     */
    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean)value;
        }
        if (value instanceof String) {
            String s = (String) value;
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return null;
    }

    /**
     * Strings go through Double.valueOf, so "2.5" gives 2.5, and an unparsable string gives null.
     */
    private static Double toDouble(Object value) {
        if (value instanceof Double) {
            return (Double)value;
        }
        if (value instanceof Number) {
            return ((Number)value).doubleValue();
        }
        if (value instanceof String) {
            try {
                String s = (String) value;
                return Double.valueOf(s);
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    /**
     * Strings are parsed as double and then cast, so "12.9" gives 12 and "1e3" gives 1000. The
     * cast saturates, so "1e12" gives Integer.MAX_VALUE.
     */
    private static Integer toInteger(Object value) {
        if (value instanceof Integer) {
            return (Integer)value;
        }
        if (value instanceof Number) {
            return ((Number)value).intValue();
        }
        if (value instanceof String) {
            try {
                String s = (String) value;
                return (int)Double.parseDouble(s);
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    /**
     * Same path as toInteger with a long cast, so "2000.0" gives 2000.
     */
    private static Long toLong(Object value) {
        if (value instanceof Long) {
            return (Long)value;
        }
        if (value instanceof Number) {
            return ((Number)value).longValue();
        }
        if (value instanceof String) {
            try {
                String s = (String) value;
                return (long)Double.parseDouble(s);
            } catch (NumberFormatException e) {
            }
        }
        return null;
    }

    /**
     * Returns null only for null. Every other object goes through String.valueOf.
     */
    private static String toString(Object value) {
        if (value instanceof String) {
            return (String)value;
        }
        if (value != null) {
            return String.valueOf(value);
        }
        return null;
    }

    private static JSONArray toJSONArray(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray)value;
        }
        return null;
    }

    /**
     * Persists the two CDN values through SharedPrefUtils rather than mConfigs, so the getters
     * never see them. Each value is saved only when its field is present. An empty URL is logged
     * but not saved, which keeps the previously saved one. Any exception is logged, and values
     * saved before it remain.
     */
    public void updateRpkCdnSettings(JSONObject data) {
        if (data.has(PARAM_SETTINGS)) {
            try {
                JSONObject settings = data.getJSONObject(PARAM_SETTINGS);
                if (settings.has(PARAM_CDN_PRECONN)) {
                    boolean cdnPreconnSwitch = settings.optBoolean(PARAM_CDN_PRECONN, true);
                    LogUtils.i(TAG, "HYBRID_PERF get cdnPreconnEnable from server:" + cdnPreconnSwitch);
                    SharedPrefUtils.saveCdnPreconn(mContext, cdnPreconnSwitch);
                }
                if (settings.has(PARAM_CDN_URL)) {
                    String url = settings.optString(PARAM_CDN_URL, "");
                    LogUtils.i(TAG, "HYBRID_PERF get cdnUrl from server:" + url);
                    if (!TextUtils.isEmpty(url)) {
                        SharedPrefUtils.saveCdnUrl(mContext, url);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "parse api domain fail", e);
            }
        }
    }

    /**
     * Only returns the preProcSettings text and stores nothing; the caller decides what to do with
     * it. A missing field, missing settings or a parse error all return "".
     */
    public String readPreProcSettings(JSONObject data) {
        try {
            if (data.has(PARAM_SETTINGS)) {
                JSONObject settings = data.getJSONObject(PARAM_SETTINGS);
                if (settings.has(PARAM_PRECREATE_SETTINGS)) {
                    String settingsStr = settings.optString(PARAM_PRECREATE_SETTINGS, "");
                    LogUtils.i(TAG, "save preproc cloud settings : " + settingsStr);
                    return settingsStr;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "parse updateProcessPrecreate fail", e);
        }
        return "";
    }

    /**
     * Normalises the value to "0" or "1". A JSON number 1 reads as "1" through optString, while
     * "2", a missing field or an error all give "0".
     */
    public String readProcessPrecreate(JSONObject data) {
        try {
            if (data.has(PARAM_SETTINGS)) {
                JSONObject settings = data.getJSONObject(PARAM_SETTINGS);
                if (settings.has(PARAM_PRECREATE_PROCESS)) {
                    String precreateProcess = settings.optString(PARAM_PRECREATE_PROCESS, "-1");
                    LogUtils.i(TAG, "save cloud settings : " + precreateProcess);
                    return "1".equals(precreateProcess) || "0".equals(precreateProcess) ? precreateProcess : "0";
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "parse updateProcessPrecreate fail", e);
        }
        return "0";
    }

    /**
     * Each of the four fields is checked and saved on its own. A field of the wrong type is
     * skipped silently. If a later step throws, the fields saved before it stay saved.
     */
    public void updatePreCacheSettings(JSONObject data) {
        if (data.has(PARAM_SETTINGS)) {
            try {
                JSONObject settings = data.getJSONObject(PARAM_SETTINGS);
                if (settings.has(PARAM_PRE_UPDATE)) {
                    JSONObject preUpdate = settings.optJSONObject(PARAM_PRE_UPDATE);
                    if (preUpdate != null) {
                        SharedPrefUtils.savePreUpdate(mContext, preUpdate.toString());
                        LogUtils.i(TAG, "HYBRID_PRECACHE update pre update settings, list: " + preUpdate.toString());
                    }
                }
                if (settings.has(PARAM_PRE_CACHE)) {
                    JSONArray preCacheSettings = settings.optJSONArray(PARAM_PRE_CACHE);
                    if (preCacheSettings != null) {
                        SharedPrefUtils.savePreCache(mContext, preCacheSettings.toString());
                        LogUtils.i(TAG, "HYBRID_PRECACHE update preCache settings, list: " + preCacheSettings.toString());
                    }
                }
                if (settings.has(PARAM_PRE_CACHE_SHIELD_VERSION)) {
                    JSONArray shieldVersion = settings.optJSONArray(PARAM_PRE_CACHE_SHIELD_VERSION);
                    if (shieldVersion != null) {
                        SharedPrefUtils.savePreCacheShieldVersion(mContext, shieldVersion.toString());
                        LogUtils.i(TAG, "HYBRID_PRECACHE update preCache shield version settings, list: " + shieldVersion.toString());
                    }
                }
                if (settings.has(PARAM_PRE_CACHE_CHARGE)) {
                    boolean isNeedCharge = settings.optBoolean(PARAM_PRE_CACHE_CHARGE, true);
                    SharedPrefUtils.savePreCacheIsNeedCharge(mContext, isNeedCharge);
                    LogUtils.i(TAG, "HYBRID_PRECACHE update preCache settings, isNeedCharge: " + isNeedCharge);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "HYBRID_PRECACHE parse preCache settings fail", e);
            }
        }
    }

    /**
     * Expects "switch|rate", so "1|0.5" saves switch 1 and rate 0.5. The bar is escaped because
     * split takes a regex. A value without exactly two parts returns without saving. Both parts
     * are parsed before either save, so a bad number saves nothing and is logged.
     */
    public void updateFluencyMemSwitchSettings(JSONObject data) {
        if (data.has(PARAM_SETTINGS)) {
            try {
                JSONObject settings = data.getJSONObject(PARAM_SETTINGS);
                if (settings.has(PARAM_MEM_FLUENCY_SWITCH)) {
                    String memFluencySwitch = settings.optString(PARAM_MEM_FLUENCY_SWITCH, "0|1");
                    String[] vals = memFluencySwitch.split("\\|");
                    if (vals.length != 2) {
                        return;
                    }

                    int sw = Integer.parseInt(vals[0]);
                    float rate = Float.parseFloat(vals[1]);
                    SharedPrefUtils.saveMemFluencySwitch(mContext, sw);
                    SharedPrefUtils.saveMemFluencySampRate(mContext, rate);
                    LogUtils.i(TAG, "HYBRID_PERF_MEM_FLUENCY update cloud settings: " + memFluencySwitch);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "HYBRID_PERF_MEM_FLUENCY parse cloud settings fail", e);
            }
        }
    }

    /**
     * Saves the skeleton text through SharedPrefUtils whenever the field is present, even when it
     * is empty. A missing field leaves the saved value as it was.
     */
    public void updateSkeletonSettings(JSONObject data) {
        if (data.has(PARAM_SETTINGS)) {
            try {
                JSONObject settings = data.getJSONObject(PARAM_SETTINGS);
                if (settings.has(PARAM_SKELETON_SETTINGS)) {
                    String skeletonConfig = settings.optString(PARAM_SKELETON_SETTINGS, "");
                    SharedPrefUtils.saveSkeletonSettings(mContext, skeletonConfig);
                    LogUtils.i(TAG, "LOG_SKELETON update cloud skeleton settings: " + skeletonConfig);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "LOG_SKELETON parse cloud skeleton settings fail", e);
            }
        }
    }
}
