/*
 * Turns runtime statistics callbacks into reports. recordCountEvent is the main entry: a switch on
 * the event key sends shortcut-prompt results through PromtDlgStatisticsResponse on the UI thread,
 * install failures to ReportFailMessageHelper, and other keys to HybridProcessReportHepler single
 * or trace events with fixed event ids. Separate checks after the switch stamp install timings on
 * per-package HybridPerformance records. They also send the one-time launch-cost report guarded by
 * the shared HybridPerformance instance's isReport flag, and build pay, video and router reports.
 * Calculate events store the load timings, string-property events report only one server error,
 * and numeric-property events are only logged.
 */
package com.vivo.hybrid.main.impl;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.ConfigManager;
import com.vivo.hybrid.common.HybridPerformance;
import com.vivo.hybrid.common.HybridPerformanceManager;
import com.vivo.hybrid.common.analytics.ReportFailMessageHelper;
import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.common.utils.JsonMapUtils;
import com.vivo.hybrid.common.utils.PackageUtils;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.remote.response.PromtDlgStatisticsResponse;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.cache.CacheStorage;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.model.AppInfo;
import org.brivirel.runtime.Runtime;
import org.brivirel.statistics.RuntimeStatisticsManager;
import org.brivirel.statistics.Source;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;

/**
 * Implementation of statistics provider
 */
public class StatisticsProviderImpl implements StatisticsProvider {
    private static final String TAG = "StatisticsProviderImpl";

    private static final String PARAM_CHIMERA = "chimera";
    /**
     * Map key under which the package name goes into the launch-cost and app-show reports.
     */
    public static final String KEY_APP_PKG = "pkg";
    /**
     * recordRouterDialog reports the show key as trace state 1 and the click key as trace state 2.
     */
    public static final String KEY_APP_ROUTER_DIALOG_SHOW = "routerDialogShow";
    public static final String KEY_APP_ROUTER_DIALOG_CLICK = "routerDialogClick";

    /**
     * Codes that recordRouterNativeApp writes into routerAppFrom in place of the source names
     * router, jsPush, package and web.
     */
    public static final String VALUE_VIVO_ROUTER_APP_FROM_ROUTER = "1";
    public static final String VALUE_VIVO_ROUTER_APP_FROM_JS_PUSH = "4";
    public static final String VALUE_VIVO_ROUTER_APP_FROM_PACKAGE = "3";
    public static final String VALUE_VIVO_ROUTER_APP_FROM_WEB = "2";

    /**
     * Kept as decimal strings so they compare directly with the result_code map value.
     * recordPayFeature and recordVedioFeature sort them into result classes differently.
     */
    private static final String RESPONSE_SUCCESS = Integer.toString(0);
    private static final String RESPONSE_CANCEL = Integer.toString(100);
    private static final String RESPONSE_CODE_TOO_MANY_REQUEST = Integer.toString(205);

    private static final String ALI_CODE_OK = "9000";// 支付成功
    private static final String ALI_CODE_PROCESSING = "8000";// 支付结果确认中
    private static final String ALI_CODE_CANCLE = "6001";// 中途取消
    private static final String ALI_CODE_REQUEST_TOOMANY = "5000";// 请求重复
    private static final String ALI_CODE_UNKNOWN = "6004";// 未知

    /**
     * Passes a null map. The four-argument version checks for null on each of its paths.
     */
    @Override
    public void recordCountEvent(String pkg, String category, String key) {
        recordCountEvent(pkg, category, key, null);
    }

    @Override
    public void recordCountEvent(String pkg, String category, String key, Map<String, String> kvs) {
        LogUtils.i(TAG, "recordCountEvent: appPackage=" + pkg + ", category=" + category + ", key=" + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        switch (key) {
            case "shortcutPromptShow":
                // The prompt actions reported are 1 for shown, 3 for accepted and 2 for rejected.
                // The promptForbidden value travels as extra data on the reject report.
                requestReport(pkg, kvs != null ? kvs.get("sourceFrom") : null, 1, null);
                break;
            case "shortcutPromptAccept":
                requestReport(pkg, kvs != null ? kvs.get("sourceFrom") : null, 3, null);
                recordPromtDlgStatistics(pkg, true);
                break;
            case "shortcutPromptReject":
                String promptForbidden = kvs != null ? kvs.get("promptForbidden") : null;
                requestReport(pkg, kvs != null ? kvs.get("sourceFrom") : null, 2, promptForbidden);
                // Boolean.valueOf is true only for "true" in any letter case. "TRUE" adds a second
                // report with action 4, while "yes" leaves only the action 2 report.
                if (!TextUtils.isEmpty(promptForbidden) && Boolean.valueOf(promptForbidden)) {
                    requestReport(pkg, kvs != null ? kvs.get("sourceFrom") : null, 4, null);
                }

                recordPromtDlgStatistics(pkg, false);
                break;
            case "installResult":
                try {
                    // A missing or non-numeric status or reason makes Integer.parseInt throw
                    // NumberFormatException, which the catch only logs. Only status 2 produces a
                    // failure report.
                    int status = kvs != null ? Integer.parseInt(kvs.get("status")) : -2;
                    if (status == 2) {
                        int reason = kvs != null ? Integer.parseInt(kvs.get("reason")) : -2;
                        String stackTrace = kvs != null ? kvs.get("stackTrace") : null;
                        handleFailMessage(pkg, reason, stackTrace);
                    }
                } catch (NumberFormatException e) {
                    LogUtils.e(TAG, "status or reason not number! status:" + (kvs != null ? kvs.get("status") : null) + "reason:" + (kvs != null ? kvs.get("reason") : null), e);
                }
                break;
            case "relaunch":
                // Adds the package to the map and reports a trace with state 2 that is not sent
                // immediately.
                reportTraceWithPkg(pkg, 2, "001|000|00|022", kvs, false);
                break;

            case "pageChanged":
                reportSingleWithPkg(pkg, "00085|022", kvs, true);
                break;

            case "nightMode":
                // Unlike pageChanged, these two events are sent without a package entry.
                reportSingle("00114|022", kvs, true);
                break;
            case "web_render_event":
                reportSingle("00116|022", kvs, false);
                break;
            case "eventbuttonShow":
                // The eventbutton events need a map. With a null map, reportTracePkg drops them
                // and logs a warning.
                reportTracePkg(1, "051|002|02|022", kvs, true);
                break;
            case "eventbuttonTipsShow":
                reportTracePkg(1, "038|008|02|022", kvs, true);
                break;
            case "eventbuttonClick":
                reportTracePkg(1, "051|002|01|022", kvs, true);
                break;
            default:
                LogUtils.e(TAG, "missing key =" + key);
                break;
        }
        // Install start and end times go on the per-package performance record. The end time is
        // set whether the install succeeded or failed.
        if ("scheduleInstall".equals(key)) {//app安装开始时间
            HybridPerformance hybridPerformance = HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(pkg);
            hybridPerformance.fsRPKInstallTimeStart = System.currentTimeMillis();
        }
        if ("installResult".equals(key)) {//完成(包括失败)
            HybridPerformance hybridPerformance = HybridPerformanceManager.getDefault().getHybridPerformanceByPkgName(pkg);
            hybridPerformance.fsRPKInstallTimeEnd = System.currentTimeMillis();
        }
        if ("show".equals(key)) {//自动launch启动和首屏展示
            // Launch cost uses the shared HybridPerformance instance, not the per-package one.
            // isReport keeps it to a single report, and mUEIPNavigationShown also suppresses it.
            HybridPerformance p = HybridPerformance.getInstance();

            if (!p.isReport && !p.mUEIPNavigationShown) {// 用isReport过滤重复回调
                HashMap<String, String> response = p.getAppLaunchCostParamMap();
                response.put(KEY_APP_PKG, pkg);
                // When recordFsScreenShow returns a non-empty map, it is added to the launch-cost
                // map as one JSON string under fs_render_params.
                Map<String, String> launchReportMap = RuntimeStatisticsManager.getDefault().recordFsScreenShow(pkg);

                if (launchReportMap != null && !launchReportMap.isEmpty()) {
                    String mapJson = JsonMapUtils.mapToJson(launchReportMap);
                    response.put("fs_render_params", mapJson);
                }

                String engineType = AppManager.getInstance().getEngineType(pkg);
                // Engine type "2" is skipped here. isReport stays false for that type, while the
                // app-show report below is still sent on every show.
                if (!"2".equals(engineType)) {
                    HybridProcessReportHepler.reportSingle(Runtime.getInstance().getContext(), "00008|022", response, false);
                    p.isReport = true;
                } else {
                    LogUtils.i(TAG, "recordCountEvent web app launch time cost is not here.");
                }
            }
            LogUtils.d(TAG, "HYBRID_PERF app launch and show");
            reportAppShow(pkg, kvs);
        }
        if ("pay".equals(key)) {//支付数据上报
            recordPayFeature(pkg, kvs);
        }
        if ("video".equals(key)) {//视频数据上报
            recordVedioFeature(pkg, kvs);
        }
        if ("routerNativeApp".equals(key)) {//路由原生就应用统计
            recordRouterNativeApp(pkg, kvs);
        }
        if (KEY_APP_ROUTER_DIALOG_SHOW.equals(key) || KEY_APP_ROUTER_DIALOG_CLICK.equals(key)) {//路由dialog统计
            recordRouterDialog(key, pkg, kvs);
        }
    }

    @Override
    public void recordCalculateEvent(String pkg, String category, String key, long value) {
        recordCalculateEvent(pkg, category, key, value, null);
    }

    @Override
    public void recordCalculateEvent(String pkg, String category, String key, long value, Map<String, String> kvs) {
        // Saves the load value as the application-create time. When a map is given, it must hold a
        // numeric endTime, because Long.parseLong throws on a missing or non-numeric value and
        // nothing here catches it.
        if ("load".equals(key)) {//appCreate结束
            HybridPerformance.getInstance().fsMsgCreateApplicationTime = value;
            if (kvs != null) {
                HybridPerformance.getInstance().fsMsgCreatePageTimeStart = Long.parseLong(kvs.get("endTime"));
            }
        }
        LogUtils.i(TAG, "recordCalculateEvent: appPackage=" + pkg + ", category=" + category
                + ", key=" + key + ", value=" + value + ", params=" + kvs);
    }

    @Override
    public void recordNumericPropertyEvent(String pkg, String category, String key, long value) {
        recordNumericPropertyEvent(pkg, category, key, value, null);
    }

    @Override
    public void recordNumericPropertyEvent(String pkg, String category, String key, long value, Map<String, String> kvs) {
        // Numeric property events are only logged, with no report.
        LogUtils.i(TAG, "recordNumericPropertyEvent: appPackage=" + pkg + ", category=" + category
                + ", key=" + key + ", value=" + value + ", params=" + kvs);
    }

    @Override
    public void recordStringPropertyEvent(String pkg, String category, String key, String value) {
        recordStringPropertyEvent(pkg, category, key, value, null);
    }

    @Override
    public void recordStringPropertyEvent(String pkg, String category, String key, String value, Map<String, String> kvs) {
        LogUtils.i(TAG, "recordStringPropertyEvent: appPackage=" + pkg + ", category=" + category
                + ", key=" + key + ", value=" + value + ", params=" + kvs);
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Only the serverError category with key subpackageInfoError is reported, sending just the
        // package under app_packag as an immediate event. Other keys in that category are logged.
        if ("serverError".equals(category)) {
            switch (key) {
                case "subpackageInfoError":
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("app_packag", pkg);
                    HybridProcessReportHepler.reportSingle(Runtime.getInstance().getContext(), "00083|022", hashMap, true);
                    break;
                default:
                    LogUtils.e(TAG, "key " + key + " not support");
                    break;
            }
        }
    }

    /**
     * Builds the prompt trace with n_time taken from the shortcutCount config, which is "-1" when
     * unset. is_confirm is "0" for accept and "1" for reject, and the engine type is included; the
     * trace is sent with state 6.
     */
    private void recordPromtDlgStatistics(String pkg, boolean accept) {
        Map<String, String> hashPromptDlgMap = new HashMap<>();
        hashPromptDlgMap.put("app_packag", pkg);

        int count = ConfigManager.getInstance(Runtime.getInstance().getContext()).getInt("shortcutCount", -1);
        String numerTime = Integer.toString(count);
        hashPromptDlgMap.put("n_time", numerTime);

        int confirmResult = accept ? 0 : 1;
        hashPromptDlgMap.put("is_confirm", Integer.toString(confirmResult));
        String engineType = AppManager.getInstance().getEngineType(pkg);
        hashPromptDlgMap.put("engine_type", engineType);
        HybridProcessReportHepler.reportTrace(Runtime.getInstance().getContext(), 6, "006|000|01|022", hashPromptDlgMap, false);

    }

    /**
     * Adds the installed app's JSON to the failure report, or "" when AppManager has no item for
     * the package. If toJson throws, the error is logged and no report is sent.
     */
    public void handleFailMessage(String packageName, int reason, String stackTrace) {
        AppItem appItem = AppManager.getInstance().getAppItem(packageName);
        try {
            String appItemJson = appItem != null ? appItem.toJson() : "";
            ReportFailMessageHelper.reportAppInstallOrDownloadFailed(Runtime.getInstance().getContext(), 2, reason, packageName, stackTrace, appItemJson, null);
        } catch (JSONException e) {
            LogUtils.e(TAG, "app toJson error packageName:" + packageName);
        }
    }

    /**
     * PromtDlgStatisticsResponse.requestReport always runs on the UI thread. On the main thread it
     * is called directly; otherwise it is posted there, so the report happens later than this call
     * returns.
     */
    public static void requestReport(final String appId, final String src, final int action, final String data) {
        boolean isInMainThread = ThreadUtils.isInMainThread();
        if (isInMainThread) {
            PromtDlgStatisticsResponse.requestReport(appId, src, action, data);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PromtDlgStatisticsResponse.requestReport(appId, src, action, data);
                }
            });
        }
    }

    /**
     * return_result is 1 for success codes 0 or 9000. It is 3, with failure_type, for cancel,
     * busy, too-many and unknown codes. Any other code, including a missing one, gives 2 with
     * failure_type and err_msg. Example: "6001" gives return_result 3 and failure_type 6001.
     */
    public void recordPayFeature(String pkg, Map<String, String> kvs) {
        Map<String, String> payFeatureMap = new HashMap<String, String>();
        payFeatureMap.put("package", pkg);
        if (kvs != null) {
            payFeatureMap.put("rpk_version", kvs.get("rpk_version"));
            String pay_type = kvs.get("pay_type");
            // Any pay_type other than wx_pay, including a missing one, is reported as "2".
            payFeatureMap.put("pay_type", "wx_pay".equals(pay_type) ? "3" : "2");
            String result_code = kvs.get("result_code");
            payFeatureMap.remove("result_code");
            if (!RESPONSE_SUCCESS.equals(result_code) && !ALI_CODE_OK.equals(result_code)) {
                if (RESPONSE_CANCEL.equals(result_code) || RESPONSE_CODE_TOO_MANY_REQUEST.equals(result_code) || ALI_CODE_CANCLE.equals(result_code) || ALI_CODE_REQUEST_TOOMANY.equals(result_code) || ALI_CODE_UNKNOWN.equals(result_code) || ALI_CODE_PROCESSING.equals(result_code)) {
                    payFeatureMap.put("return_result", "3");
                    payFeatureMap.put("failure_type", result_code);
                } else {
                    payFeatureMap.put("return_result", "2");
                    payFeatureMap.put("failure_type", result_code);
                    payFeatureMap.put("err_msg", kvs.get("err_msg"));
                }
            } else {
                payFeatureMap.put("return_result", "1");
            }
        } else {
            // Without a map, the version comes from the cached app info when it exists, and the
            // result is reported as 3.
            AppInfo appInfo = CacheStorage.getInstance(Runtime.getInstance().getContext()).getCache(pkg).getAppInfo();
            if (appInfo != null) {
                payFeatureMap.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
            }
            payFeatureMap.put("return_result", "3");
        }
        HybridProcessReportHepler.reportSingle(Runtime.getInstance().getContext(), "00096|022", payFeatureMap, true);
    }

    /**
     * Only "0" counts as success and only "205" as result 3. Every other code, including "100", is
     * reported as failure 2 with err_msg. Example: "100" gives return_result 2 and failure_type
     * 100.
     */
    public void recordVedioFeature(String pkg, Map<String, String> kvs) {
        Map<String, String> videoFeatureMap = new HashMap<String, String>();
        videoFeatureMap.put("package", pkg);
        if (kvs != null) {
            videoFeatureMap.put("rpk_version", kvs.get("rpk_version"));
            String result_code = kvs.get("result_code");
            videoFeatureMap.remove("result_code");
            if (RESPONSE_SUCCESS.equals(result_code)) {
                videoFeatureMap.put("return_result", "1");
            } else if (RESPONSE_CODE_TOO_MANY_REQUEST.equals(result_code)) {
                videoFeatureMap.put("return_result", "3");
                videoFeatureMap.put("failure_type", result_code);
            } else {
                videoFeatureMap.put("return_result", "2");
                videoFeatureMap.put("failure_type", result_code);
                videoFeatureMap.put("err_msg", kvs.get("err_msg"));
            }
        } else {
            AppInfo appInfo = CacheStorage.getInstance(Runtime.getInstance().getContext()).getCache(pkg).getAppInfo();
            if (appInfo != null) {
                videoFeatureMap.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
            }
            videoFeatureMap.put("return_result", "3");
        }
        HybridProcessReportHepler.reportSingle(Runtime.getInstance().getContext(), "00104|022", videoFeatureMap, true);
    }

    /**
     * Writes the package into the caller's map when one is given, so the caller sees the added
     * entry.
     */
    private void reportSingleWithPkg(String pkg, String eventId, Map<String, String> kvs, boolean immediately) {
        if (kvs == null) {
            kvs = new HashMap<>(2);
        }

        kvs.put("package", pkg);
        reportSingle(eventId, kvs, immediately);
    }

    /**
     * Replaces a null map with an empty one before reporting.
     */
    private void reportSingle(String eventId, Map<String, String> kvs, boolean immediately) {
        if (kvs == null) {
            kvs = new HashMap<>(2);
        }

        HybridProcessReportHepler.reportSingle(Runtime.getInstance().getContext(), eventId, kvs, immediately);
    }

    private void reportTraceWithPkg(String pkg, int state, String eventId, Map<String, String> kvs, boolean immediately) {
        if (kvs == null) {
            kvs = new HashMap<>(2);
        }

        kvs.put("package", pkg);
        HybridProcessReportHepler.reportTrace(Runtime.getInstance().getContext(), state, eventId, kvs, immediately);
    }

    /**
     * Unlike the other helpers, a null map is not replaced: the event is dropped, and no package
     * is added.
     */
    private void reportTracePkg(int state, String eventId, Map<String, String> kvs, boolean immediately) {
        if (kvs == null) {
            LogUtils.w(TAG, "reportTracePkg params is null.");
            return;
        }
        HybridProcessReportHepler.reportTrace(Runtime.getInstance().getContext(), state, eventId, kvs, immediately);
    }

    /**
     * Adds the package and, when a current Source exists, its package, type and extras to the
     * caller's map. A new map is used only when the caller's is null. source_version is put on the
     * source before its extras are copied, so the copied extras can carry it.
     */
    private void reportAppShow(String pkg, Map<String, String> kvs) {
        Context ctx = Runtime.getInstance().getContext();
        Map<String, String> params = kvs;
        if (params == null) {
            params = new HashMap<>();
        }

        Source source = Source.currentSource();

        params.put(KEY_APP_PKG, pkg);
        if (source != null) {
            String versionName = PackageUtils.getAppVersionName(ctx, source.getPackageName());

            source.putExtra("source_version", versionName);
            params.put("source_pkg", source.getPackageName());//上一应用包名
            params.put("source_type", source.getType());//上一应用来源(桌面/快应用)
            params.putAll(source.getExtra());//其他信息
        }

        HybridProcessReportHepler.reportSingle(Runtime.getInstance().getContext(), "00022|022", params, false);
    }

    /**
     * Returns without reporting when pkg is empty. A null map is replaced first, so the rest works
     * on a map.
     */
    public void recordRouterNativeApp(String pkg, Map<String, String> kvs) {
        if (kvs == null) {
            kvs = new HashMap<>();
        }

        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        kvs.put("package", pkg);
        Source source = Source.currentSource();
        if (source != null) {
            kvs.put("source_pkg", Source.currentSource().getPackageName());//上一应用包名
        }

        AppInfo appInfo = CacheStorage.getInstance(Runtime.getInstance().getContext()).getCache(pkg).getAppInfo();
        if (appInfo != null) {
            kvs.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
        }

        // Known source names become "1" to "4". An unknown value is written back unchanged, and a
        // missing one stays null.
        String routerApp = kvs.get("routerAppFrom");
        switch (routerApp == null ? "" : routerApp) {
            case "router"://请求源为路由
                routerApp = VALUE_VIVO_ROUTER_APP_FROM_ROUTER;
                break;
            case "web"://请求源为web
                routerApp = VALUE_VIVO_ROUTER_APP_FROM_WEB;
                break;
            case "package"://请求源为package
                routerApp = VALUE_VIVO_ROUTER_APP_FROM_PACKAGE;
                break;
            case "jsPush"://请求源为jspush
                routerApp = VALUE_VIVO_ROUTER_APP_FROM_JS_PUSH;
                break;
            default:
                break;
        }
        kvs.put("routerAppFrom", routerApp);

        String resultApp = kvs.get("routerAppResult");
        // Only "success" becomes "1"; anything else, including a missing value, becomes "2".
        resultApp = "success".equals(resultApp) ? "1" : "2";
        kvs.put("routerAppResult", resultApp);

        HybridProcessReportHepler.reportSingle(Runtime.getInstance().getContext(), "00119|022", kvs, true);
    }

    /**
     * Returns without reporting when pkg is empty. Both traces are sent immediately with the
     * package and, when cached, rpk_version.
     */
    public void recordRouterDialog(String key, String pkg, Map<String, String> kvs) {
        if (kvs == null) {
            kvs = new HashMap<>();
        }

        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        kvs.put("package", pkg);
        AppInfo appInfo = CacheStorage.getInstance(Runtime.getInstance().getContext()).getCache(pkg).getAppInfo();
        if (appInfo != null) {
            kvs.put("rpk_version", String.valueOf(appInfo.getVersionCode()));
        }

        if (KEY_APP_ROUTER_DIALOG_SHOW.equals(key)) {
            HybridProcessReportHepler.reportTrace(Runtime.getInstance().getContext(), 1, "051|004|02|022", kvs, true);
        } else {
            String button_type = kvs.get("button_type");
            // The click result maps "success" to "1" and every other value to "2".
            button_type = "success".equals(button_type) ? "1" : "2";

            kvs.put("button_type", button_type);
            HybridProcessReportHepler.reportTrace(Runtime.getInstance().getContext(), 2, "051|004|01|022", kvs, true);
        }
    }
}
