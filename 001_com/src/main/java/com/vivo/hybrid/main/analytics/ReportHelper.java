/*
 * Builds string-keyed parameter maps for analytics and monitoring events about app launches,
 * downloads, crashes, subpackages and launch timing, then hands each map and its event id to one
 * of the report* sink methods declared at the end. Reporters start from a fresh map, usually from
 * obtainPkgMap, obtainPkgAndNameMap or obtainSubpackageMap. They add caller values and Source
 * fields, and look up engine type or app name from AppManager. Timing reports read and write the
 * per-package HybridPerformance held by HybridPerformanceManager, and interceptByEventId lets a
 * caller route two event ids into those timing handlers. reportLoadV5Result instead calls
 * HybridProcessReportHepler.reportSingle directly, and the only state kept across calls is the
 * HybridPerformance data and its static mainAppCreateTimeRecord flag.
 */
package com.vivo.hybrid.main.analytics;

import android.text.TextUtils;

import com.vivo.hybrid.common.HybridPerformance;
import com.vivo.hybrid.common.HybridPerformanceManager;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.base.ReportType;
import com.vivo.hybrid.common.utils.JsonMapUtils;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brivirel.distribution.AppDistributionMeta;
import org.brivirel.model.SubpackageInfo;
import org.brivirel.statistics.Source;
import org.brivirel.vivo.common.utils.VivoPackageUtils;

/**
 * All members are static, and no state is kept in this class; the mutable state it touches lives
 * in HybridPerformance objects and their static flag.
 */
public class ReportHelper {
    private static final String TAG = "ReportHelper";

    public static final String KEY_LOAD_V5_TIME = "load_v5_time";
    public static final String KEY_LOAD_V5_IS_LOADED = "is_loaded";
    public static final String KEY_LOAD_V5_RESULT_CODE = "load_v5_result_code";

    public static final String KEY_TIME = "time";

    /**
     * Holds the same string as KEY_APP_PACAKGE and MENUBAR_KEY_APP_PACAKGE, so all three address
     * one map entry; every obtain* helper seeds its map with this key.
     */
    public static final String KEY_HYBRID_PKG = "app_package";

    public static final String KEY_ENGINE_TYPE = "engine_type";
    public static final String KEY_ICS_PKG = "pkg";
    public static final String KEY_ICS_UUID = "uuid";
    public static final String KEY_ICS_TMP_ID = "tmp_id";
    public static final String KEY_ICS_TYPE = "type";
    public static final String KEY_ICS_STATUS = "status";
    public static final String KEY_ICS_MATCH = "match";
    public static final String KEY_ICS_IS_ARRIVAL = "is_arrival";
    public static final String KEY_ICS_TEL = "tel";
    public static final String KEY_ICS_REASON = "reason";
    public static final String EVENT_ID_ICS_PHONECALL = "00005|174";
    public static final String EVENT_ID_ICS_RECEIVE_PUSH = "00006|174";
    public static final String EVENT_ID_ICS_SETTING_SWITCH = "00007|174";
    public static final String EVENT_ID_ICS_CLICK_PUSH = "005|001|01|174";

    public static final String KEY_RPK_PACKAGE = "package";
    public static final String KEY_RPK_VERSION = "rpk_version";
    private static final String KEY_RPK_INSTALL_SOURCE = "rpk_install_source";
    public static final String KEY_RPK_FEEDBACK_OPEN_TYPE = "open_type";

    public static final String EVENT_ID_LAUNCH = "001|000|00|022";
    public static final String EVENT_ID_APP_DOWNLOAD = "003|001|01|022";

    public static final String EVENT_ID_BLACK_LIST_LIMITS = "00020|022";

    public static final String EVENT_ID_SUBPACKAGE_ACTIVE = "00009|016";

    public static final String EVENT_ID_SUBPACKAGE_RESULT = "00010|016";

    /**
     * Passed as the moduleId argument of reportMonitorDelayBySdk by both subpackage reporters.
     */
    public static final String APP_ID_SUBPACKAGE_DOWNLOAD = "16";

    public static final String APP_ID_AI_APP = "174";
    public static final String EVENT_APP_UPDATE_SCHEDULE = "00060|022";

    public static final String EVENT_QUICK_APP_SETTINGS_EXPOSE = "028|005|02|022";
    public static final String EVENT_CARD_EXCEPTION = "012|000|26|022";
    public static final String EVENT_CARD_JS_LOAD_TIME = "012|000|55|022";
    public static final String EVENT_CARD_USE_DURATION = "014|000|97|022";
    public static final String EVENT_ZIP_EXTRACTOR_FAILD = "012|000|55|022";

    public static final String EVENT_NOTIFY_SETTINGS_EXPOSE = "033|001|02|022";
    public static final String EVENT_DATABASE_QUERY_FAIL = "00086|022";
    public static final String EVENT_CARD_ROUTER = "014|000|01|022";
    public static final String EVENT_CARD_EXPOSURE = "014|000|02|022";
    public static final String EVENT_CARD_LOAD_TIME = "012|000|02|022";

    public static final String EVENT_ROUTER_APP_DIALOG_SHOW = "051|004|02|022";
    public static final String EVENT_ROUTER_APP_DIALOG_CLICK = "051|004|01|022";
    public static final String EVENT_ROUTER_NATIVE_APP = "00119|022";

    public static final String EVENT_ADD_SHORTCUT_COMPONENT_CLICK = "051|002|01|022";
    public static final String EVENT_ADD_SHORTCUT_COMPONENT_SHOW = "051|002|02|022";
    public static final String EVENT_URL_DIALOG_SHOW = "050|001|02|022";
    public static final String EVENT_URL_DIALOG_CLICK = "050|001|01|022";

    public static final String EVENT_MENUBAR_MENU_CLICK = "038|001|01|022";
    public static final String EVENT_MENUBAR_TIPS_SHOW = "038|008|02|022";
    public static final String EVENT_MENUBAR_BACKGROUND_CLICK = "038|002|01|022";
    public static final String EVENT_MENUBAR_QUICKAPP_CENTER_CLICK = "038|003|01|022";
    public static final String EVENT_MENUBAR_CREATE_SHORTCUT_CLICK = "038|004|01|022";
    public static final String EVENT_MENUBAR_ABOUT_CLICK = "038|005|01|022";
    public static final String EVENT_MENUBAR_SHARE_CLICK = "038|006|01|022";
    public static final String EVENT_MENUBAR_SETTINGS_CLICK = "038|007|01|022";
    /**
     * Despite the EVENT_ prefix, this constant and EVENT_MENUBAR_FIRST_COLLECT_CLICK hold plain
     * words rather than the pipe-separated ids around them.
     */
    public static final String EVENT_MENUBAR_COLLECT_BUTTON_CLICK = "button_type";
    public static final String EVENT_MENUBAR_COLLECT_DIALOG_CLICK = "047|001|02|022";
    public static final String EVENT_MENUBAR_COLLECT_CLICK = "046|002|01|022";
    public static final String EVENT_MENUBAR_HOME_CLICK = "046|001|01|022";
    public static final String EVENT_TITLEBAR_HOME_CLICK = "051|001|01|022";
    public static final String EVENT_MENUBAR_FIRST_COLLECT_CLICK = "is_first";
    public static final String EVENT_MENUBAR_COLLECT_VIVOSNAKE_CLICK = "047|002|01|022";
    /**
     * MENUBAR_COLLECT_CANCEL_CLICK and MENUBAR_COLLECT_IS_FIRST_CLICK are both "0", and the other
     * two are both "1", so only the key a value is stored under tells them apart.
     */
    public static final String MENUBAR_COLLECT_CANCEL_CLICK = "0";
    public static final String MENUBAR_COLLECT_CLICK = "1";
    public static final String MENUBAR_COLLECT_IS_FIRST_CLICK = "0";
    public static final String MENUBAR_COLLECT_IS_NOT_FIRST_CLICK = "1";

    public static final String EVENT_SETTINGS_STORAGE_CLICK = "028|001|01|022";
    public static final String EVENT_SETTINGS_PERMISSION_MANAGEMENT_CLICK = "028|002|01|022";
    public static final String EVENT_SETTINGS_CLEAR_DATA_CLICK = "029|001|01|022";
    public static final String EVENT_SETTINGS_CLEAR_CACHE_CLICK = "029|002|01|022";
    public static final String EVENT_SETTINGS_DELETE_APP_CLICK = "029|003|01|022";
    public static final String EVENT_SETTINGS_NOTIFICATION_MANAGEMENT_CLICK = "028|003|01|022";
    public static final String EVENT_SETTINGS_OTHER_SETTINGS_CLICK = "028|004|01|022";
    public static final String EVENT_SETTINGS_CLEAR_DATA_PROMPT_CONFIRM_CLICK = "030|001|01|022";
    public static final String EVENT_SETTINGS_CLEAR_DATA_PROMPT_CANCEL_CLICK = "030|002|01|022";
    public static final String EVENT_SETTINGS_DELETE_APP_PROMPT_CONFIRM_CLICK = "031|001|01|022";
    public static final String EVENT_SETTINGS_DELETE_APP_PROMPT_CANCEL_CLICK = "031|002|01|022";
    public static final String EVENT_SETTINGS_PERMISSION_MANAGEMENT_QUIT = "032|001|30|022";
    public static final String EVENT_SETTINGS_TRAFFIC_ENTER = "042|001|02|022";
    public static final String EVENT_SEETINGS_OTHER_SETTINGS_QUIT = "034|001|30|022";
    public static final String EVENT_SETTINGS_NOTIFICATION_MANAGEMENT_QUIT = "033|001|30|022";

    public static final String EVENT_ID_POINTS_NOTIFICATION_SEND = "00077|022";
    public static final String EVENT_ID_POINTS_NOTIFICATION_CLICK = "00078|022";

    public static final String EVENT_ID_PROMT = "002|001|01|022";
    public static final String EVENT_ID_PROMT_CONFIRM = "002|002|01|022";
    public static final String EVENT_ID_PROMT_CANCEL = "002|003|01|022";
    public static final String EVENT_ID_PROMT_CHECKED = "002|004|01|022";

    public static final String EVENT_ID_ADD_HIBOARD_CARD = "00033|022";

    public static final String EVENT_ID_LAUNCH_FUNNEL = "00094|022";
    public static final String EVENT_ID_LAUNCH_PROCESS = "00093|022";

    public static final String EVENT_ID_APP_SOLD_OUT = "000|001|02|022";

    public static final String MONITOR_EVENT_ID_LAUNCH_SHOW = "00022|022";
    public static final String MONITOR_EVENT_ID_URL_LIMIT_LAUNCH = "00009|022";
    public static final String MONITOR_EVENT_ID_QUIT_FROM_FRONT = "00006|022";
    public static final String MONITOR_EVENT_ID_LAUNCH = "00007|016";
    public static final String MONITOR_EVENT_ID_DOWNLOAD = "00008|016";
    public static final String MONITOR_EVENT_ID_MAP_CREATE = "00007|022";
    public static final String MONITOR_EVENT_ID_APP_CRASH = "00006|016";
    private static final String KEY_CUR_PAGE = "curr_page";
    private static final String KEY_CUR_IP = "ip";
    private static final String KEY_APP_TYPE = "app_type";
    private static final String SOURCE_TYPE_WIDGET = "desktop_widget";
    public static final String EXTRA_THIRD_TH_PARAMS = "third_st_param";
    public static final String EXTRA_VERSION_NAME = "source_version";
    private static final String KEY_SOURCE_CHANNEL = "source_channel";
    private static final String KEY_APP_PACAKGE = "app_package";
    private static final String KEY_APP_VERSION = "app_version";
    /**
     * Same string as KEY_ICS_TYPE; reportLaunch fills it with "1" for card packages and "0"
     * otherwise.
     */
    private static final String KEY_PACKAGE_TYPE = "type";
    private static final String KEY_DESKTOP_STYLE = "desk_style";
    private static final String KEY_CARD_VERSION = "card_version";
    private static final String KEY_CARD_PATH = "card_path";
    private static final String KEY_CARD_PREDOWNLOAD = "card_predownload";
    private static final String KEY_POP_UP = "pop_up";
    private static final String KEY_IS_SUS = "is_sus";
    /**
     * Every method here writes this flag inverted: "1" when the operation failed and "0" when it
     * succeeded.
     */
    private static final String KEY_IS_SUC = "is_suc";
    private static final String KEY_FIRST_REPORT = "is_first_report";
    private static final String KEY_FORBID_TYPE = "forbid_type";
    /**
     * Shared by the launch, download and subpackage reporters; the subpackage reporter writes it
     * only on failure, while the others always write it.
     */
    private static final String KEY_FIALED_REASON = "fail_type";
    public static final String KEY_FAILED_MSG = "fail_msg";
    public static final String KEY_SOURCE_PKG = "source_pkg";
    public static final String KEY_SOURCE_TYPE = "source_type";
    private static final String KEY_DOWNLOAD_TYPE = "dl_type";
    /**
     * Equal to EXTRA_VERSION_NAME, so the value reportMonitorLaunchResult copies from the source
     * extras stays under the key it was read from.
     */
    private static final String KEY_SOURCE_VERSION = "source_version";
    private static final String KEY_HYBRID_PKG_NAME = "app_pkg_name";
    private static final String KEY_VISIT_DURATION = "visit_duration";
    private static final String KEY_VISIT_PAGES = "visit_pages";
    public static final String KEY_PROJECTION = "projection";
    public static final String KEY_SELECTION = "selection";
    public static final String KEY_SELECTION_ARGS = "selectionArgs";
    public static final String KEY_RETURN_RESULT = "return_result";
    public static final String KEY_EXIT_SOURCE = "exit_way";
    public static final String LAUNCHER_ACTIVITY = "launchActivity";
    public static final String MENUBAR_KEY_APP_PACAKGE = "app_package";
    private static final String PARAM_SOURCE = "__SRC__";

    public static final String KEY_ERR_MSG = "err_msg";

    /**
     * Encodes true as "1" and false as "2", which differs from the inverted "1"/"0" used for
     * is_suc, so the two encodings must not be mixed.
     */
    public static final String PARAM_TRUE = "1";
    public static final String PARAM_FALSE = "2";

    public static final String EVENT_V5_LOAD = "00044|022";
    public static final String EVENT_V5_APK_DOWNLOAD_FAILED = "00040|022";
    public static final String EVENT_FETCH_V5_APK_DOWNLOAD_INFO_FAILED = "00039|022";
    public static final String EVENT_V5_APK_SILENT_INSTALL_FAILED = "00042|022";
    public static final String EVENT_V5_DIALOG_SHOW = "045|001|02|022";
    public static final String EVENT_V5_DIALOG_DISMISS = "045|001|30|022";
    public static final String EVENT_V5_INSTALL_METHOD = "00108|022";
    public static final String EVENT_V5_INSTALL_FAILVIEW = "00109|022";
    public static final String EVENT_V5_APK_DOWNLOAD_START = "00047|022";
    public static final String EVENT_CARD_INSTALL = "00010|022";
    public static final String EVENT_ID_DOWNLOAD_RESULT = "00002|022";
    public static final String EVENT_CARD_CONFIG_LAUNCH = "00009|022";
    public static final String EVENT_V5_APK_SILENT_INSTALL_SUCCESSFUL = "00043|022";
    public static final String EVENT_V5_APK_SILENT_JOB_STARTED = "00054|022";
    public static final String EVENT_CHIMERA_FIRST_SCREEN_TIME = "00046|022";
    public static final String EVENT_BLOCK_INFO = "00120|022";
    public static final String EVENT_V5_APK_DOWNLOAD_SUCCESSFUL = "00041|022";
    public static final String EVENT_ID_SHUTCUT_CONFIRM = "006|000|01|022";

    public static final String EVENT_PRE_CACHE = "00074|022";
    public static final String MONITOR_EVENT_ID_QUIT_FROM_FRONT_CHIMERA = "00048|022";
    public static final String MONITOR_EVENT_ID_LAUNCH_CHIMERA = "00053|022";
    public static final String MONITOR_EVENT_ID_APP_CRASH_CHIMERA = "00049|022";
    public static final String EVENT_ID_SHORTCUT_LIST = "00075|022";
    public static final String EVENT_ID_CHIMERA_PAGE_RENDERED = "00115|022";
    public static final String KEY_V5_INSTALL_TYEP = "install_type";
    public static final String KEY_V5_INSTALL_ERROR_MSG = "error_msg";
    public static final String EVENT_V5_DOWNLOAD_DOWNLOADMANAGER_EXECPTION = "00117|022";
    public static final String KEY_V5_INSTALL_ERROR_CODE = "error_code";
    public static final String KEY_V5_INSTALL_SOURCE = "install_source";
    public static final String KEY_V5_INSTALL_STATUS = "v5_install_status";
    public static final String KEY_V5_DIALOG_MANU_TYPE = "manu_type";
    public static final String KEY_V5_DIALOG_POP_TYPE = "pop_type";
    public static final String EVENT_SUBPACKAGE_INFO_ERROR = "00083|022";

    public static final String EVENT_VIDEO_FEATURE = "00104|022";
    public static final String EVENT_ID_WIDGET_ADD_SUCCESS = "00061|022";
    public static final String EVENT_PUSH_SUBSCRIBE = "00091|022";
    public static final String EVENT_TRAFFIC = "00106|022";

    public static final String EVENT_ID_HYBRID_COUNT = "00004|022";
    public static final String EVENT_ID_HYBRID_CALCULATE = "00005|022";
    public static final String EVENT_ID_COMMON_TEST = "00056|022";

    public static final String EVENT_ID_PUSH_ARRIVED = "00059|022";

    public static final String EVENT_ID_NOTIFY_SETTING_INIT = "00016|022";
    public static final String EVENT_ID_NOTIFY_SETTING_UPDATE = "00017|022";
    public static final String EVENT_ID_LAUNCH_TIME_COST = "00008|022";

    public static final String EVENT_ID_LAUNCH_CHIMERA_WITH_V5 = "00100|022";
    public static final String EVENT_ID_RPK_UPGRADE = "00095|022";
    public static final String EVENT_ID_LAUNCH_CHIMERA_SUCCESS = "00101|022";
    private static final String KEY_LOCATION = "location";
    public static final String KEY_LAUNCH_TIME = "key_launch_time";
    public static final String KEY_QML_LAUNCH_PATH = "launch_path";
    public static final String KEY_OPEN_TIME_FROM = "lastOpenTimeUpdateFrom";
    public static final String KEY_IS_BACKGROUND = "background";

    /**
     * Drops the event when code is null or empty; otherwise mapValue is passed through unchanged,
     * even if it is null.
     */
    public static void reportHyBirdEvent(String code, Map<String, String> mapValue) {
        if (TextUtils.isEmpty(code)) {
            return;
        }

        ReportHelper.reportSingleImmediateEvent(code, mapValue);
    }

    public static final String TYPE_DEEPLINK = "deeplink";
    public static final String TYPE_SDK = "sdk";

    /**
     * Returns without reporting when eventId, pkg or popUp is empty. isSus becomes "true" or
     * "false" and is left out when null, and desk_style appears only when desktopStyle is
     * non-empty.
     */
    public static void reportPromtDlgEvent(String eventId, String pkg, String popUp, Boolean isSus, Source source,
                                           String desktopStyle) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(pkg) || TextUtils.isEmpty(popUp)) {
            return;
        }

        Map<String, String> map = obtainPkgMap(pkg);
        map.put(KEY_POP_UP, popUp);
        if (isSus != null) {
            map.put(KEY_IS_SUS, isSus.toString());
        }
        if (source != null) {
            String callingPkg = source.getPackageName();
            String type = source.getType();
            map.put(KEY_SOURCE_PKG, callingPkg);
            map.put(KEY_SOURCE_TYPE, type);
            // Extras are merged after source_pkg and source_type, so an extra with either key
            // replaces them; engine_type is put afterwards and therefore always wins over the
            // extras.
            map.putAll(source.getExtra());
        } else {
            LogUtils.e(TAG, "reportPromtDlgEvent, source is null, pkg = " + pkg);
        }
        String engine_type = AppManager.getInstance().getEngineType(pkg);
        map.put(KEY_ENGINE_TYPE, engine_type);
        if (!TextUtils.isEmpty(desktopStyle)) {
            map.put(KEY_DESKTOP_STYLE, desktopStyle);
        }
        reportTraceImediateEvent(eventId, ReportType.TRACE_EVENT_TYPE_COMMON, map);
    }

    /**
     * Reports the launch as a jump trace event. The package type is "1" when VivoPackageUtils
     * reports a card package and "0" otherwise.
     */
    public static void reportLaunch(String pkg, String packageVersion, Source source, int appType,
                                    boolean isFromUri, boolean isBigLauncher) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Map<String, String> map = obtainPkgMap(pkg);
        map.put(KEY_RPK_VERSION, packageVersion);
        if (VivoPackageUtils.isCardPackage(pkg)) {
            map.put(KEY_PACKAGE_TYPE, String.valueOf(1));
        } else {
            map.put(KEY_PACKAGE_TYPE, String.valueOf(0));
        }
        if (source != null) {
            String callingPkg = source.getPackageName();
            String type = source.getType();
            map.put(KEY_SOURCE_PKG, callingPkg);
            map.put(KEY_SOURCE_TYPE, type);
            // app_type is recorded only when a source is present.
            map.put(KEY_APP_TYPE, String.valueOf(appType));
            map.putAll(source.getExtra());
            Map<String, String> internal = source.getInternal();
            // Only two internal entries are copied: "channel" is stored under source_channel, and
            // "custom_params" keeps its name. Both are put after the extras, so they override
            // extras with the same keys.
            if (internal != null && internal.size() > 0) {
                if (internal.containsKey("channel")) {
                    map.put(KEY_SOURCE_CHANNEL, internal.get("channel"));
                }
                if (internal.containsKey("custom_params")) {
                    map.put("custom_params", internal.get("custom_params"));
                }
            }
            LogUtils.d(TAG, "reportLaunch, pkg = " + pkg + ", callingPkg = " + callingPkg + ", type = " + type);
        } else {
            LogUtils.e(TAG, "reportLaunch, source is null, pkg = " + pkg);
        }
        reportTraceImediateEvent(EVENT_ID_LAUNCH, ReportType.TRACE_EVENT_TYPE_JUMP, map);
    }

    /**
     * Collects the package, the optional source package and type, and dl_type ("1" when
     * isBigLauncher is true, "0" otherwise) into a fresh map.
     */
    public static void reportDownload(String pkg, Source source, boolean isBigLauncher) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Map<String, String> map = obtainPkgMap(pkg);
        if (source != null) {
            String callingPkg = source.getPackageName();
            String type = source.getType();
            map.put(KEY_SOURCE_PKG, callingPkg);
            map.put(KEY_SOURCE_TYPE, type);
        }
        map.put(KEY_DOWNLOAD_TYPE, String.valueOf(isBigLauncher ? 1 : 0));
    }

    /**
     * Monitor event for a launch outcome. Example: isSuc false with failedReason 3 gives is_suc
     * "1" and fail_type "3"; isSuc true gives is_suc "0", and fail_type is still written.
     */
    public static void reportMonitorLaunchResult(String pkg, String packageVersion, Source source, boolean isSuc, int failedReason, long timestamp, long consumeTime) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Map<String, String> map = obtainPkgAndNameMap(pkg);
        map.put(KEY_FIALED_REASON, String.valueOf(failedReason));
        if (source != null) {
            map.put(KEY_SOURCE_PKG, source.getPackageName());
            map.put(KEY_SOURCE_TYPE, source.getType());
            map.put(KEY_SOURCE_VERSION, source.getExtra().get(KEY_SOURCE_VERSION));
            // The source extras are merged here, so the puts that follow (is_suc, fail_type,
            // rpk_version, engine_type) override any extra with the same key; this is why
            // fail_type is written a second time below.
            map.putAll(source.getExtra());
        }

        map.put(KEY_IS_SUC, String.valueOf(isSuc == false ? 1 : 0));
        map.put(KEY_FIALED_REASON, String.valueOf(failedReason));
        map.put(KEY_RPK_VERSION, packageVersion);
        String engineType = AppManager.getInstance().getEngineType(pkg);
        map.put(KEY_ENGINE_TYPE, engineType);

        map.put(KEY_RPK_VERSION, packageVersion);
        HybridPerformance hybridPerformance = HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(pkg);
        if (hybridPerformance != null) {
            // rpk_install_source comes from the per-package HybridPerformance record and is left
            // out when no record exists.
            map.put(KEY_RPK_INSTALL_SOURCE, hybridPerformance.firstLaunchFrom);
        }
        // Engine type "2" selects the chimera launch event id; any other value, including null,
        // uses MONITOR_EVENT_ID_LAUNCH. In both cases timestamp and consumeTime are sent as
        // decimal strings.
        if ("2".equals(AppManager.getInstance().getEngineType(pkg))) {
            reportMonitorImmediateEvent(MONITOR_EVENT_ID_LAUNCH_CHIMERA, String.valueOf(timestamp), String.valueOf(consumeTime), map);
            return;
        }
        reportMonitorImmediateEvent(MONITOR_EVENT_ID_LAUNCH, String.valueOf(timestamp), String.valueOf(consumeTime), map);
    }

    /**
     * Like the launch result but without source extras: the source only contributes source_pkg and
     * source_type, and fail_type is written even when isSuc is true.
     */
    public static void reportMonitorDownloadResult(String pkg, Source source, boolean isBigLauncher, boolean isSuc, int failedReason, long timestamp, long consumeTime) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Map<String, String> map = obtainPkgAndNameMap(pkg);
        map.put(KEY_IS_SUC, String.valueOf(isSuc == false ? 1 : 0));
        map.put(KEY_FIALED_REASON, String.valueOf(failedReason));
        map.put(KEY_DOWNLOAD_TYPE, String.valueOf(isBigLauncher ? 1 : 0));
        if (source != null) {
            String callingPkg = source.getPackageName();
            String type = source.getType();
            map.put(KEY_SOURCE_PKG, callingPkg);
            map.put(KEY_SOURCE_TYPE, type);
        }
        reportMonitorImmediateEvent(MONITOR_EVENT_ID_DOWNLOAD, String.valueOf(timestamp), String.valueOf(consumeTime), map);
    }

    /**
     * Crash monitor event stamped with the current wall-clock millis and a consume time of "0". As
     * in reportMonitorLaunchResult, engine type "2" routes the event to the chimera crash id.
     */
    public static void reportMonitorAppException(String pkg, String pageName, String version) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Map<String, String> map = obtainPkgAndNameMap(pkg);
        map.put(KEY_CUR_PAGE, pageName);
        map.put(KEY_RPK_VERSION, version);
        String engineType = AppManager.getInstance().getEngineType(pkg);
        map.put(KEY_ENGINE_TYPE, engineType);

        if ("2".equals(AppManager.getInstance().getEngineType(pkg))) {
            reportMonitorImmediateEvent(MONITOR_EVENT_ID_APP_CRASH_CHIMERA, String.valueOf(System.currentTimeMillis()), String.valueOf(0), map);
            return;
        }
        reportMonitorImmediateEvent(MONITOR_EVENT_ID_APP_CRASH, String.valueOf(System.currentTimeMillis()), String.valueOf(0), map);
    }

    /**
     * Returns a new mutable HashMap on each call, so each reporter can add keys without affecting
     * another reporter's map.
     */
    private static Map<String, String> obtainPkgMap(String pkg) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_HYBRID_PKG, pkg);
        return map;
    }

    /**
     * Adds app_pkg_name only when AppManager has an AppItem for pkg and its name is non-empty;
     * otherwise the map holds only app_package.
     */
    private static Map<String, String> obtainPkgAndNameMap(String pkg) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_HYBRID_PKG, pkg);
        AppItem appItem = AppManager.getInstance().getAppItem(pkg);
        if (appItem != null) {
            String appName = appItem.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                map.put(KEY_HYBRID_PKG_NAME, appName);
            }
        }
        return map;
    }

    /**
     * Same as obtainPkgAndNameMap, plus the installed app version under KEY_SUBPACKAGE_VERSION.
     * The version is written only inside the non-empty-name branch, so an item without a name
     * contributes no version.
     */
    private static Map<String, String> obtainSubpackageMap(String pkg) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_HYBRID_PKG, pkg);
        AppItem appItem = AppManager.getInstance().getAppItem(pkg);
        if (appItem != null) {
            String appName = appItem.getAppName();
            if (!TextUtils.isEmpty(appName)) {
                map.put(KEY_HYBRID_PKG_NAME, appName);
                map.put(KEY_SUBPACKAGE_VERSION, String.valueOf(appItem.getVersion()));
            }
        }
        return map;
    }

    /**
     * is_loaded is written as "true" or "false", unlike the "1"/"0" flags elsewhere. The context
     * comes from the brivirel Runtime singleton.
     */
    public static void reportLoadV5Result(boolean loaded, int resultCode, long loadTime) {
        // loadTime and resultCode pass through as decimal strings, with no unit conversion.
        Map<String, String> params = new HashMap<String, String>();
        params.put(KEY_LOAD_V5_TIME, String.valueOf(loadTime));
        params.put(KEY_LOAD_V5_IS_LOADED, String.valueOf(loaded));
        params.put(KEY_LOAD_V5_RESULT_CODE, String.valueOf(resultCode));
        HybridProcessReportHepler.reportSingle(org.brivirel.runtime.Runtime.getInstance().getContext(), ReportHelper.EVENT_V5_LOAD, params, true);
    }

    /**
     * Sends two event ids to their own handlers and returns true so the caller can treat the event
     * as handled; any other id returns false and leaves params untouched. The chimera handler
     * removes two keys from params, and both handlers can throw NumberFormatException when an
     * expected timing key is missing or not numeric.
     */
    public static boolean interceptByEventId(final String eventId, Map<String, String> params) {
        if (EVENT_ID_LAUNCH_TIME_COST.equals(eventId)) {
            ReportHelper.reportLaunchTimeCost(params);
            return true;
        } else if (EVENT_CHIMERA_FIRST_SCREEN_TIME.equals(eventId)) {
            reportChimeraLaunchTime(params);
            return true;
        }
        return false;
    }

    /**
     * Derives first-screen intervals relative to performance.fsLauncherTimeEnd. Example:
     * fsLauncherTimeEnd 1000, param_fs_web_res_prepared 1250 and param_fs_web_mounted 1800 give
     * t0_web_env_prepare_time 250 and page_time 800. It returns silently when params lacks pkg or
     * when no HybridPerformance exists for that pkg.
     */
    private static void reportChimeraLaunchTime(Map<String, String> params) {
        String pkg = params.get("pkg");
        if (pkg == null) {
            return;
        }
        HybridPerformance performance = HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(pkg);
        if (performance == null) {
            return;
        }
        Map<String, String> paramsCache = new HashMap<>();

        // Both keys must be present and hold decimal longs: Long.parseLong throws
        // NumberFormatException on null or malformed text, and nothing in this method catches it.
        long fsWebResPrepared = Long.parseLong(params.get("param_fs_web_res_prepared"));
        long fsWebMounted = Long.parseLong(params.get("param_fs_web_mounted"));
        long value = performance.fsRPKUpdateReqEnd - performance.fsRPKUpdateReqStart;
        paramsCache.put("t0_web_env_prepare_time", String.valueOf(fsWebResPrepared - performance.fsLauncherTimeEnd));
        paramsCache.put("page_time", String.valueOf(fsWebMounted - performance.fsLauncherTimeEnd));
        paramsCache.put("source_package", performance.source_pkg);
        paramsCache.put("source_type", performance.source_type);
        // a positive update request time means the rpk was fetched on this launch
        if (value > 0) {
            paramsCache.put("is_first_launch", "1");
            paramsCache.put("rpk_update_req_time", String.valueOf(performance.fsRPKUpdateReqEnd - performance.fsRPKUpdateReqStart));
            paramsCache.put("rpk_download_time", String.valueOf(performance.fsRPKDownloadTimeEnd - performance.fsRPKDownloadTimeStart));
            paramsCache.put("rpk_install_time", String.valueOf(performance.fsRPKInstallTimeEnd - performance.fsRPKInstallTimeStart));
        }
        // mainAppCreateTimeRecord is a static flag shared with reportLaunchTimeCost, so once
        // either method sets it, neither reports the main create time again unless something
        // resets the flag. The value is also reported only when it is below 10000.
        if (!HybridPerformance.mainAppCreateTimeRecord && performance.mainAppCreateTime < 10000L) {
            HybridPerformance.mainAppCreateTimeRecord = true;
            paramsCache.put("main_process_init_time", String.valueOf(performance.mainAppCreateTime));
        }

        // The raw timestamps are removed from the caller's map so they are not sent alongside the
        // derived values. The remaining caller params are merged last and override any computed
        // key with the same name.
        params.remove("param_fs_web_res_prepared");
        params.remove("param_fs_web_mounted");
        paramsCache.putAll(params);
        LogUtils.d(TAG, "HYBRID_PERF chimera launch time:" + paramsCache);
        reportSingleImmediateEvent(EVENT_CHIMERA_FIRST_SCREEN_TIME, paramsCache);
    }

    public static final String KEY_FAILURE_TYPE = "failure_type";

    /**
     * Copies four timing values from params into the shared HybridPerformance for pkg, then
     * reports that record's first-cost map. The four keys are required: a missing or non-numeric
     * value throws NumberFormatException before anything is reported, and the fields are stored
     * even when engine type "2" returns early below.
     */
    public static void reportLaunchTimeCost(Map<String, String> params) {
        String pkg = params.get("pkg");
        if (TextUtils.isEmpty(pkg)) {
            return;
        }

        HybridPerformance performance = HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(pkg);
        if (performance == null) {
            return;
        }
        performance.fsMsgCreateApplicationTime = Long.parseLong(params.get(HybridPerformance.PARAM_MSG_CREATE_APPLICATION_TIME));
        performance.fsRenderTime = Long.parseLong(params.get(HybridPerformance.PARAM_RENDER_TIME));
        performance.fsPageTimeEnd = Long.parseLong(params.get("fsPageTimeEnd"));
        performance.fsSkeletonShow = Long.parseLong(params.get("fsSkeletonShow"));

        // getFirstCostParamMap supplies the base parameters, and engine_type is added to them
        // before the engine check below.
        Map<String, String> paramsCache = performance.getFirstCostParamMap();
        String engine_type = AppManager.getInstance().getEngineType(pkg);
        paramsCache.put(KEY_ENGINE_TYPE, engine_type);
        // engine type "2" does not report its launch time cost here
        if ("2".equals(AppManager.getInstance().getEngineType(pkg))) {
            LogUtils.i(TAG, "web app launch time cost is not here.");
            return;
        }
        // Render params are optional JSON. Any exception while parsing or adjusting them is logged
        // and the event is still reported, but without any render params, because they are merged
        // only at the end of the try block.
        if (params.containsKey("fs_render_params")) {
            try {
                String renderParamJson = params.get("fs_render_params");
                Map<String, String> renderParams = JsonMapUtils.simpleJsonToMap(renderParamJson);
                // An app_name present in the render JSON wins; source_appname only fills it in
                // when the key is absent.
                if (!renderParams.containsKey("app_name") && !TextUtils.isEmpty(performance.source_appname)) {
                    renderParams.put("app_name", performance.source_appname);
                }
                // process_created is turned into a duration from the launcher start. Example:
                // process_created 5300 and fsLauncherTimeStart 5000 give app_process_init 300.
                // When the start is 0 or less, process_created is kept as it is.
                if (renderParams.containsKey("process_created")) {
                    long fsLauncherTimeStart = performance.fsLauncherTimeStart;
                    if (fsLauncherTimeStart > 0) {
                        renderParams.put("app_process_init", String.valueOf(Long.parseLong(renderParams.get("process_created")) - fsLauncherTimeStart));
                        renderParams.remove("process_created");
                    }
                }

                // Uses the same one-shot static flag as reportChimeraLaunchTime, but stores the
                // value under mainapp_create_time instead of main_process_init_time.
                if (!HybridPerformance.mainAppCreateTimeRecord && performance.mainAppCreateTime < 10000L) {
                    HybridPerformance.mainAppCreateTimeRecord = true;
                    renderParams.put("mainapp_create_time", String.valueOf(performance.mainAppCreateTime));
                }
                renderParams.put("is_pre_enable", performance.preState);
                paramsCache.putAll(renderParams);


                LogUtils.i(TAG, "HybridPerformance : " + paramsCache.toString());
            } catch (Exception e) {
                LogUtils.e(TAG, "fsRenderParams", e);
            }
        }
        reportSingleImmediateEvent(EVENT_ID_LAUNCH_TIME_COST, paramsCache);
    }

    /**
     * Only hapPackage is required; packageName and forbidType go into the map even when they are
     * null, which HashMap accepts.
     */
    public static void reportUrlLimits(String hapPackage, String packageName, String forbidType) {
        if (TextUtils.isEmpty(hapPackage)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_HYBRID_PKG, hapPackage);
        map.put(KEY_SOURCE_PKG, packageName);
        map.put(KEY_FORBID_TYPE, forbidType);
        ReportHelper.reportSingleImmediateEvent(MONITOR_EVENT_ID_URL_LIMIT_LAUNCH, map);
    }

    /**
     * Same shape as reportUrlLimits: referrer and referrerType may be null, and hapPackage must be
     * non-empty.
     */
    public static void reportBlackListLimits(String referrer, String referrerType, String hapPackage) {
        if (TextUtils.isEmpty(hapPackage)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put(KEY_SOURCE_PKG, referrer);
        map.put(KEY_SOURCE_TYPE, referrerType);
        map.put(KEY_HYBRID_PKG, hapPackage);
        ReportHelper.reportSingleImmediateEvent(EVENT_ID_BLACK_LIST_LIMITS, map);
    }

    /**
     * Returns an empty string when meta is null or lists no subpackage infos. Otherwise it joins
     * the entries of getNeedUpdateSubpackages as name#resource, using "None" for an empty resource
     * and "|" between entries. For example, a with resource r1 and b with none give "a#r1|b#None".
     */
    private static String getSubpackageConfig(AppDistributionMeta meta) {
        if (meta == null || meta.getSubpackageInfos() == null || meta.getSubpackageInfos().size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Iterator<SubpackageInfo> it = meta.getNeedUpdateSubpackages().iterator();
        while (it.hasNext()) {
            SubpackageInfo info = it.next();
            builder.append(info.getName());
            builder.append("#");
            builder.append(TextUtils.isEmpty(info.getResource()) ? "None" : info.getResource());
            // The separator is appended only when another entry follows, so the result never ends
            // with "|".
            if (it.hasNext()) {
                builder.append("|");
            }
        }
        return builder.toString();
    }

    /**
     * When appDistributionMeta is given, its version replaces the installed version that
     * obtainSubpackageMap put under the same key, and package_config holds the string built by
     * getSubpackageConfig.
     */
    public static void reportSubpackageActive(String pkg, Source source, boolean isBigLauncher, AppDistributionMeta appDistributionMeta) {
        Map<String, String> map = obtainSubpackageMap(pkg);
        if (source != null) {
            map.put(KEY_SOURCE_PKG, source.getPackageName());
            map.put(KEY_SOURCE_TYPE, source.getType());
        }
        map.put(KEY_DOWNLOAD_TYPE, String.valueOf(isBigLauncher ? 1 : 0));
        if (appDistributionMeta != null) {
            map.put(KEY_SUBPACKAGE_VERSION, String.valueOf(appDistributionMeta.getVersion()));
            map.put(KEY_SUBPACKAGE_CONFIG, getSubpackageConfig(appDistributionMeta));
        }
        reportMonitorDelayBySdk(APP_ID_SUBPACKAGE_DOWNLOAD, EVENT_ID_SUBPACKAGE_ACTIVE, map);
    }

    /**
     * KEY_SUBPACKAGE_VERSION is the plain key "version", written by both obtainSubpackageMap and
     * reportSubpackageActive.
     */
    public static final String KEY_SUBPACKAGE = "app_subpackage";
    public static final String KEY_SUBPACKAGE_VERSION = "version";
    public static final String KEY_SUBPACKAGE_CONFIG = "package_config";

    /**
     * fail_type and fail_msg are added only when isSuc is false, and is_suc uses the same inverted
     * encoding: "1" on failure, "0" on success.
     */
    public static void reportSubpackageDownload(String pkg, String subpkg, boolean isSuc, int failedReason, String failedMsg,
                                                boolean isBigLauncher, Source source) {
        Map<String, String> map = obtainSubpackageMap(pkg);
        map.put(KEY_SUBPACKAGE, subpkg);
        map.put(KEY_IS_SUC, String.valueOf(isSuc == false ? 1 : 0));
        map.put(KEY_DOWNLOAD_TYPE, String.valueOf(isBigLauncher ? 1 : 0));
        if (!isSuc) {
            map.put(KEY_FIALED_REASON, String.valueOf(failedReason));
            map.put(KEY_FAILED_MSG, failedMsg);
        }
        if (source != null) {
            map.put(KEY_SOURCE_PKG, source.getPackageName());
            map.put(KEY_SOURCE_TYPE, source.getType());
        }
        reportMonitorDelayBySdk(APP_ID_SUBPACKAGE_DOWNLOAD, EVENT_ID_SUBPACKAGE_RESULT, map);
    }

    /**
     * The subpackage reporters pass APP_ID_SUBPACKAGE_DOWNLOAD as moduleId together with their own
     * analytics event id.
     */
    public static void reportMonitorDelayBySdk(String moduleId, String analyticsEventId, Map<String, String> params) {

    }


    public static void reportSingleDelayEvent(String eventId, Map<String, String> map) {

    }

    /**
     * Receives the maps from reportHyBirdEvent, the limit reporters and both timing handlers that
     * interceptByEventId dispatches to.
     */
    public static void reportSingleImmediateEvent(String eventId, Map<String, String> eventParams) {

    }

    /**
     * phase receives a ReportType trace constant: TRACE_EVENT_TYPE_COMMON from the prompt dialog
     * reporter and TRACE_EVENT_TYPE_JUMP from reportLaunch.
     */
    public static void reportTraceImediateEvent(final String type, int phase, Map<String, String> params) {

    }

    public static void reportTraceDelayEvent(final String type, int phase, Map<String, String> params) {

    }

    /**
     * Callers convert timestamp and consumeTime to decimal strings before calling; the crash
     * reporter passes "0" for consumeTime.
     */
    public static void reportMonitorImmediateEvent(String eventId, String timestamp, String consumeTime, Map<String, String> map) {

    }
}
