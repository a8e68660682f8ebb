/*
 * Reports device floating-window exposure and click events to two analytics back ends. Each public
 * report method puts the link in a params map and calls onSingleDelayCommonEvent. That method
 * initialises both SDKs once on the caller's thread, then posts the rest of the work to the shared
 * worker thread. On the worker thread the map gets the version of a fixed package and a random
 * uuid. The event is then sent as a delayed single event to VivoDataReport, and again as a vcode
 * Tracker event.
 */
package com.vivo.hybrid.common.datareport;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.hybrid.vlog.LogUtils;
import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HybridReportHelper {
    private static final String TAG = "HybridReportHelper";
    /**
     * Module id sent with every Tracker event built in vcodeSingleEvent.
     */
    private static final String VCODE_MODULE_ID = "A11";

    /**
     * Cached after the first successful lookup; only read and written from the worker runnable.
     */
    private static String mVersionName;
    /**
     * Set after the first init call even if an SDK call threw, so a failed initialisation is never
     * retried.
     */
    private static boolean sInit = false;

    /**
     * 通用事件统计
     */
    private static void vcodeSingleEvent(String code, String start, String duration, Map<String, String> map){
        long startTime;
        long durationTime;
        // Both strings must parse as longs; if either fails, both fall back, e.g. start "123" with
        // duration "x" gives start = now and duration = 0.
        try {
            startTime = Long.parseLong(start);
            durationTime = Long.parseLong(duration);
        } catch (NumberFormatException e) {
            startTime = System.currentTimeMillis();
            durationTime = 0;
        }
        com.vivo.vcode.bean.SingleEvent singleEvent = new com.vivo.vcode.bean.SingleEvent(VCODE_MODULE_ID, code,
                startTime, durationTime, map);
        // Tracker errors are logged rather than thrown, so they do not escape the worker runnable.
        try {
            Tracker.onSingleEvent(singleEvent);
        } catch (Exception ex) {
            LogUtils.e(TAG, "[vcodeSingleEvent] ex:"+ex.getMessage());
        }
    }

    /**
     * 获取包版本信息
     */
    private static String getVersionName(Context context) {
        // A null or empty cached name triggers a fresh lookup on each call.
        if ( ! TextUtils.isEmpty(mVersionName) ) {
            return mVersionName;
        }
        String pkgName = "com.vivo.vhome";
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(pkgName, 0);
            mVersionName = packageInfo.versionName;
            return mVersionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback is returned without being cached, so the next call tries the lookup again.
        return "1.0.0.0.0";
    }

    /**
     * 用于初始化Analytics
     */
    private static void init(final Application context) {
        if (!sInit) {
            try {
                VivoDataReport.setDebug(false);
                VivoDataReport.getInstance().init(context);
                VivoDataReport.getInstance().initialize();
                VivoDataReport.getInstance().manualReport();
            } catch (Exception e) {
                LogUtils.e(TAG, "[init] VivoDataReport ex:"+e.getMessage());
                e.printStackTrace();
            }
            try {
                // Kept in its own try block so a VivoDataReport failure does not stop Tracker
                // setup.
                TrackerConfig.init(context, false);
            } catch (Exception e) {
                LogUtils.e(TAG, "[init] TrackerConfig ex:"+e.getMessage());
                e.printStackTrace();
            }
        }
        sInit = true;
    }

    /**
     * 上报单延事件
     */
    public static void onSingleDelayCommonEvent(final Application context, final String code, final String vcodeEventId, final String startTime,
                                                final String durationTime, final Map<String, String> params) {
        // Runs synchronously before posting, so the SDKs are set up before the worker sends the
        // event.
        init(context);
        HybridWorkerThread.INSTANCE.runThread(new Runnable() {
            @Override
            public void run() {
                // A null map is passed on as is, with no version or uuid; a non-null map is
                // mutated in place, which is also what the vcode event receives.
                if (params != null) {
                    params.put("appVersionName", getVersionName(context));
                    // A new uuid for each event.
                    params.put("uuid", UUID.randomUUID().toString());
                }
                SingleEvent singleEvent = new SingleEvent(code, startTime, durationTime,
                        params);

                try {
                    VivoDataReport.getInstance().onSingleDelayEvent(singleEvent);
                } catch (Exception e) {
                    LogUtils.e(TAG, "[onSingleDelayCommonEvent], e = "+e.getMessage());
                }
                // Still runs if the VivoDataReport call threw, using the same start, duration and
                // map.
                HybridReportHelper.vcodeSingleEvent(vcodeEventId, startTime, durationTime, params);
            }
        });
    }

    /**
     * 设备浮窗曝光
     */
    public static void reportDeviceFloatExposure(final Application context, final String url) {
        HashMap<String, String> params = new HashMap<>();
        // A null url is stored as is, since HashMap allows null values.
        params.put("to_link", url);
        LogUtils.d(TAG, "[reportDeviceFloatExposure]");
        HybridReportHelper.onSingleDelayCommonEvent(context, HybridReportConstants.DATAREPORT.EVENT_DEVICE_FLOAT_EXPOSURE,
                HybridReportConstants.VCODEREPORT.EVENT_DEVICE_FLOAT_EXPOSURE,
                Long.toString(System.currentTimeMillis()), Long.toString(0), params);
    }

    /**
     * 设备浮窗点击
     */
    public static void reportDeviceFloatClick(final Application context, final String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_link", url);
        LogUtils.d(TAG, "[reportDeviceFloatClick]");
        HybridReportHelper.onSingleDelayCommonEvent(context, HybridReportConstants.DATAREPORT.EVENT_DEVICE_FLOAT_CLICK,
                HybridReportConstants.VCODEREPORT.EVENT_DEVICE_FLOAT_CLICK,
                Long.toString(System.currentTimeMillis()), Long.toString(0), params);
    }

}
