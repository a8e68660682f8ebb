/*
 * Collects first-screen timing points of a web app launch across several record calls, then
 * reports them once as a single event when the mounted point arrives. Each record call keeps only
 * the keys in mReportPropKey and never overwrites a key already held, so the earliest value wins.
 * toParams turns pairs of stored timestamps into durations. After the report, mIsRendered blocks
 * any further recording.
 */
package com.vivo.hybrid.main.impl;

import com.vivo.hybrid.common.base.HybridProcessReportHepler;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.brivirel.runtime.Runtime;
import org.brivirel.statistics.WebFsScreenStatisticsProvider;

public class WebFsScreenStaticsProviderImpl implements WebFsScreenStatisticsProvider {

    private static final String TAG = "WebFsScreenStaticsProviderImpl";

    private Map<String, String> mProperties;
    /**
     * Only these keys are taken from incoming maps; any other key in a record call is dropped.
     */
    private String[] mReportPropKey = new String[] {"param_fs_web_createapp_begin",
            "param_fs_web_createapp_end", "param_fs_webapp_init_begin",
            "param_fs_webapp_init_end","param_fs_web_res_prepared",
            "param_fs_web_native_launched","param_fs_web_frontend_launched",
            "param_fs_web_data_prepared","param_fs_web_mounted",
            "is_from_v5_install"};
    /**
     * Set once the mounted point is seen. From then on record returns at once, so an instance
     * reports at most one time.
     */
    public boolean mIsRendered = false;

    public WebFsScreenStaticsProviderImpl() {
        mProperties = new HashMap<>();
    }

    @Override
    public void record(String pkg, Map<String, String> mProps) {
        if (mProps == null || mProps.isEmpty()) {
            return;
        }
        if (mIsRendered) {
            return;
        }
        for (String key : mReportPropKey) {
            fillUpProps(mProperties, mProps, key);
        }
        // The report fires as soon as any batch carries the mounted key, even if earlier points
        // never arrived.
        if (mProps.get("param_fs_web_mounted") != null) {
            mIsRendered = true;
            report(pkg);
        }
    }

    @Override
    public Map<String, String> toParams(String pkg) {
        Map<String, String> params = new HashMap<>();
        params.put("pkg", pkg);
        // Copied through fillUpProps, so an absent key is left out of params rather than sent as
        // null.
        fillUpProps(params, mProperties ,"param_fs_web_res_prepared");
        fillUpProps(params, mProperties , "param_fs_web_mounted");
        fillUpProps(params, mProperties , "is_from_v5_install");
        LogUtils.d(TAG,"create app begin "+mProperties.get("param_fs_web_createapp_begin"));
        LogUtils.d(TAG,"create app end "+mProperties.get("param_fs_web_createapp_end"));
        // Each duration is end minus start of two stored points; for example, begin "1000" and end
        // "1250" give "250".
        params.put("sub_process_init_time",computePerfTime(mProperties, "param_fs_web_createapp_begin", "param_fs_web_createapp_end"));
        params.put("webapp_init_time",computePerfTime(mProperties, "param_fs_webapp_init_begin", "param_fs_webapp_init_end"));
        params.put("t1_web_native_launch_time",computePerfTime(mProperties, "param_fs_web_res_prepared", "param_fs_web_native_launched"));
        params.put("t2_web_frontend_launch_time",computePerfTime(mProperties, "param_fs_web_native_launched", "param_fs_web_frontend_launched"));
        params.put("t3_web_data_prepare_time",computePerfTime(mProperties, "param_fs_web_frontend_launched", "param_fs_web_data_prepared"));
        params.put("t4_web_render_time",computePerfTime(mProperties, "param_fs_web_data_prepared", "param_fs_web_mounted"));
        return params;
    }

    private void report(String pkg) {
        String eventId = "00046|022";
        Map<String, String> p =  toParams(pkg);
        HybridProcessReportHepler.reportSingle(Runtime.getInstance().getContext(),eventId, p,true);
    }

    /**
     * Copies key from src to dst only when src has a value and dst has none, so the first value
     * stored for a key is kept.
     */
    private void fillUpProps(Map<String, String> dst, Map<String, String> src, String key) {
        String value = src.get(key);
        if (value != null && dst.get(key) == null) {
            dst.put(key, value);
        }
    }

    private String computePerfTime(Map<String, String> props, String startKey, String endKey) {
        String startMs = props.get(startKey);
        // A missing key counts as 0. With only the end present, the result is the raw end value;
        // with only the start present, it is negative.
        long start = startMs != null ? Long.parseLong(startMs) : 0;
        String endMs = props.get(endKey);
        long end = endMs != null ? Long.parseLong(endMs) : 0;
        long diff = end - start;
        return String.valueOf(diff);
    }
}
