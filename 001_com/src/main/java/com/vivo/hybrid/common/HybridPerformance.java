/*
 * Collects launch timestamps for a quick app and turns them into string maps for reporting.
 * Callers fill the public start and end fields as each stage happens. One of the get...ParamMap
 * methods then subtracts pairs of stamps into durations and writes them into a flat map, with
 * per-stage figures nested as a map's text under the performance key. There is a process-wide
 * instance from getInstance, and there can also be separate instances, such as those
 * HybridPerformanceManager keeps per package. Each map call recomputes its durations from the
 * current stamps, so the stamps must be set before the call.
 */
package com.vivo.hybrid.common;

import android.text.TextUtils;

import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;

public class HybridPerformance {
    public static String PARAM_PAGE_TIME = "page_time";
    public static String PARAM_RENDER_TIME = "render_time";
    public static String PARAM_MSG_CREATE_APPLICATION_TIME = "msg_create_application_time";
    public static String PARAM_SKELETON_PAGE_TIME = "skeleton_page_time";
    public static String PARAM_IS_SKELETON = "is_skeleton";

    private static String PARAM_PERFORMANCE = "performance";
    private static String PARAM_SOURCE_PACKAGE = "source_package";
    private static String PARAM_SOURCE_TYPE = "source_type";
    private static String PARAM_IS_CARD_MODE = "is_card_mode";
    private static String PARAM_IS_FIRST_LAUNCH = "is_first_launch";
    private static String PARAM_LAUNCHER_TIME = "launcher_time";
    private static String PARAM_APP_PREPARE_TIME = "app_prepare_time";
    private static String PARAM_RPK_UPDATE_REQ_TIME = "rpk_update_req_time";
    private static String PARAM_RPK_DOWNLOAD_TIME = "rpk_download_time";
    private static String PARAM_RPK_INSTALL_TIME = "rpk_install_time";
    private static String PARAM_IS_PRECACHE_HIT = "is_precache_hit";
    private static String PARAM_IS_STREAM_MODE = "is_stream_mode";
    private static String PARAM_HYBRID_VERSION = "hybrid_version";

    //创建快应用页面的时间
    private static final String PARAM_CREATE_PAGE_TIME = "create_page_time";

    private static String PARAM_FIRST_LAUNCH_FROM = "first_launch_from";
    // 快应用大小
    private static final String PARAM_RPK_SIZE = "rpk_size";

    private static final String TAG = "HybridPerformance";

    public long fsRenderTime;

    // 组件启动耗时
    public long fsLauncherTimeStart;   // 打开快应用组件起始时间戳，毫秒。
    public long fsLauncherTimeEnd;     // 打开快应用组件结束时间戳，毫秒。

    /**
     * Assigned by both getFirstCostParamMap and getCardCostParamMap, so any value set directly is
     * overwritten there; the same holds for the download and install durations below.
     */
    public long fsPageTime;            // 打开快应用页面耗时，毫秒。
    public long fsPageTimeEnd;
    private long fsSkeletonPageTime;   // 骨架屏耗时，毫秒。
    public long fsSkeletonShow;

    public long fsLauncherBeginCostTime;

    // RPK详细下载耗时
    public long fsRPKDownloadTimeStart;   // 开始下载起始时间戳，毫秒。
    public long fsRPKDownloadTimeEnd;     // 开始下载结束时间戳，毫秒。
    public long fsRPKDownloadTime;        // 下载耗时，毫秒。

    public long fsRPKInstallTimeStart;    // 开始安装包起始时间戳，毫秒。
    public long fsRPKInstallTimeEnd;      // 开始安装包结束时间戳，毫秒。
    public long fsRPKInstallTime;         // 安装耗时，毫秒

    public long fsRPKUpdateReqStart;
    public long fsRPKUpdateReqEnd;
    public long fsRPKUpdateReqTime;

    public boolean isReport;
    public String firstLaunchFrom;
    public boolean mUEIPNavigationShown = false;

    public static boolean mainAppCreateTimeRecord;

    public static long mainApplicationCreateAt;

    public long fsMsgCreateApplicationTime;
    public long fsMsgCreatePageTimeStart;
    public long fsMsgSkeletonShow;
    public long RenderTimeStart;

    // 创建快应用页面的时间
    private long cardCreatePageTime;

    // 快应用包大小
    public long cardRpkSize;
    public long cardCreatePageTimeStart;
    public long cardCreatePageTimeEnd;

    public long fsAppPrepareTime;

    // 是否为卡片模式。1 为卡片模式，0 为非卡片模式
    public boolean isCardMode = false;

    // 是否为流式模式
    public boolean isStreamMode = false;

    /**
     * Only getFirstCostParamMap changes this, and it only ever sets it to true, so once raised it
     * stays true for later calls on the same instance.
     */
    public boolean isFirstLaunch = false;

    public boolean isPackageReady = false;

    public boolean isPreCacheHit = false;

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static HybridPerformance mhybridPerformance;

    public long mainAppCreateTime = 0;

    public String source_appname = "";
    public String source_pkg = "";
    public String source_type = "";
    public String hybrid_version = "";

    public String preState = "uninitialized";

    public static HybridPerformance getInstance() {
        if (mhybridPerformance == null) {
            mhybridPerformance = new HybridPerformance();
        }
        return mhybridPerformance;
    }

    public HashMap<String, String> getFirstCostParamMap() {
        // Page time runs from launcher start to page end; for example, start 1000 and end 1800
        // give 800 ms. An unset stamp stays 0, so a missing end yields a negative value.
        fsPageTime = this.fsPageTimeEnd - fsLauncherTimeStart;
        // If fsSkeletonShow was never set it is 0, so this goes negative and the branch below
        // reports is_skeleton "0".
        fsSkeletonPageTime = fsSkeletonShow - fsLauncherTimeStart;

        fsRPKDownloadTime = this.fsRPKDownloadTimeEnd - fsRPKDownloadTimeStart;

        fsRPKUpdateReqTime = this.fsRPKUpdateReqEnd - fsRPKUpdateReqStart;
        // Install time is counted from the download end stamp, so fsRPKInstallTimeStart plays no
        // part here; download end 1500 and install end 1700 give 200.
        fsRPKInstallTime = this.fsRPKInstallTimeEnd - this.fsRPKDownloadTimeEnd;
        // App prepare time spans the whole chain of update request, download and install, from
        // request start to install end.
        fsAppPrepareTime = fsRPKInstallTimeEnd - fsRPKUpdateReqStart;

        fsLauncherBeginCostTime = fsLauncherTimeEnd - fsLauncherTimeStart;

        // A positive download time marks a first launch; for example, download start 1200 and end
        // 1500 give 300.
        if (fsRPKDownloadTime > 0) {
            isFirstLaunch = true;
        }


        HashMap<String, String> param = new HashMap<String, String>();

        HashMap<String, String> performance = new HashMap<String, String>();
        // Package-stage durations go in only on a first launch; otherwise the nested map holds
        // just the launcher, page, application-message and render times.
        if (isFirstLaunch) {
            performance.put(PARAM_APP_PREPARE_TIME, fsAppPrepareTime + "");
            performance.put(PARAM_RPK_UPDATE_REQ_TIME, fsRPKUpdateReqTime + "");
            performance.put(PARAM_RPK_DOWNLOAD_TIME, fsRPKDownloadTime + "");
            performance.put(PARAM_RPK_INSTALL_TIME, fsRPKInstallTime + "");
        }
        performance.put(PARAM_LAUNCHER_TIME, fsLauncherBeginCostTime + "");
        performance.put(PARAM_PAGE_TIME, fsPageTime + "");
        performance.put(PARAM_MSG_CREATE_APPLICATION_TIME, fsMsgCreateApplicationTime + "");
        performance.put(PARAM_RENDER_TIME, fsRenderTime + "");
        param.put(PARAM_PAGE_TIME, fsPageTime + "");
        param.put(PARAM_RENDER_TIME, fsRenderTime + "");
        if (fsSkeletonPageTime > 0) {
            param.put(PARAM_SKELETON_PAGE_TIME, fsSkeletonPageTime + "");
            param.put(PARAM_IS_SKELETON, "1");
        } else {
            param.put(PARAM_IS_SKELETON, "0");
        }
        param.put(PARAM_SOURCE_PACKAGE, source_pkg);
        param.put(PARAM_SOURCE_TYPE, source_type);
        // The nested map is stored as HashMap.toString text of the form {key=value, ...}, not as
        // JSON, and its key order is not fixed.
        param.put(PARAM_PERFORMANCE, performance.toString());
        param.put(PARAM_IS_CARD_MODE, (isCardMode ? "1" : "0") + "");
        param.put(PARAM_IS_FIRST_LAUNCH, (isFirstLaunch ? "1" : "0") + "");
        if (isFirstLaunch && !TextUtils.isEmpty(firstLaunchFrom)) {
            param.put(PARAM_FIRST_LAUNCH_FROM, firstLaunchFrom);
        }
        // A precache hit can only be reported on a non-first launch; a first launch always records
        // "0".
        if (!isFirstLaunch) {
            param.put(PARAM_IS_PRECACHE_HIT, (isPreCacheHit ? "1" : "0"));
        } else {
            param.put(PARAM_IS_PRECACHE_HIT, "0");
        }
        param.put(PARAM_IS_STREAM_MODE, (isStreamMode ? "1" : "0") + "");
        param.put(PARAM_HYBRID_VERSION, hybrid_version);
        LogUtils.i(TAG, param.toString());



        return param;
    }

    /**
     * Builds its map from the message-side stamps without writing to any stored field, so calling
     * it changes no later result.
     */
    public HashMap<String, String> getAppLaunchCostParamMap() {
        HashMap<String, String> param = new HashMap<String, String>();

        param.put(PARAM_MSG_CREATE_APPLICATION_TIME, fsMsgCreateApplicationTime + "");
        // Render time is measured from fsMsgCreatePageTimeStart up to this call, and fsPageTimeEnd
        // records the current time; each reads the clock separately.
        param.put(PARAM_RENDER_TIME, (System.currentTimeMillis() - fsMsgCreatePageTimeStart) + "");
        param.put("fsPageTimeEnd", System.currentTimeMillis() + "");
        param.put("fsSkeletonShow", fsMsgSkeletonShow + "");
        return param;
    }


    public HashMap<String, String> getCardCostParamMap() {
        // Card mode takes page time as the launcher span itself, and it measures install time from
        // its own start stamp, unlike the first-launch map.
        fsPageTime = this.fsLauncherTimeEnd - fsLauncherTimeStart;
        fsRPKDownloadTime = this.fsRPKDownloadTimeEnd - fsRPKDownloadTimeStart;
        fsRPKInstallTime = this.fsRPKInstallTimeEnd - fsRPKInstallTimeStart;
        cardCreatePageTime = this.cardCreatePageTimeEnd - cardCreatePageTimeStart;

        HashMap<String, String> param = new HashMap<String, String>();

        HashMap<String, String> performance = new HashMap<String, String>();
        // Download time, install time and package size appear only when both durations are
        // positive, while first launch depends on download time alone; for example, download 300
        // with install 0 gives is_first_launch "1" but no size.
        if (fsRPKDownloadTime > 0 && fsRPKInstallTime > 0) {
            performance.put(PARAM_RPK_DOWNLOAD_TIME, fsRPKDownloadTime + "");
            performance.put(PARAM_RPK_INSTALL_TIME, fsRPKInstallTime + "");
            performance.put(PARAM_RPK_SIZE, cardRpkSize + "");
        }
        performance.put(PARAM_PAGE_TIME, fsPageTime + "");
        performance.put(PARAM_CREATE_PAGE_TIME, cardCreatePageTime + "");
        performance.put(PARAM_RENDER_TIME, fsRenderTime + "");
        performance.put(PARAM_IS_FIRST_LAUNCH, (fsRPKDownloadTime > 0 ? "1" : "0")+ "");

        param.put(PARAM_PERFORMANCE, performance.toString());

        return param;
    }


}
