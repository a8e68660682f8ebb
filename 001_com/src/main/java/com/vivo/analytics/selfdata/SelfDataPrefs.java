/*
 * Keeps self-data bookkeeping in a private SharedPreferences file named SelfData: the last report
 * time, per-appId init success and failure counters, and the set of known appIds. It is a lazily
 * created singleton. init must run before any other method, since they all use mPrefs directly.
 * Writes use apply, so they return before the disk write finishes.
 */
package com.vivo.analytics.selfdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.StorageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据统计记录存取
 */
public final class SelfDataPrefs {

    private static final String TAG = "SelfDataSharePreference";

    private static final String PREF_NAME = "SelfData";
    private static final String KEY_REPORT_TIME = "report_time";
    private static final String KEY_INIT_SUCCESS_PREFIX = "init_success_times_";
    private static final String KEY_INIT_FAILED_PREFIX = "init_failed_times_";
    private static final String KEY_APP_ID_PREFIX = "appId_";
    //上传间隔时间
    private static final long REPORT_INTERVAL_MS = 24L * 60L * 60L * 1000L;
    private SharedPreferences mPrefs = null;

    @SuppressWarnings("SpellCheckingInspection")
    static final class PrefsHolder {

        static final SelfDataPrefs INSTANCE = new SelfDataPrefs();
    }

    private SelfDataPrefs() { }

    public static SelfDataPrefs getInstance() {
        return PrefsHolder.INSTANCE;
    }

    /** 初始化 */
    public final void init(Context context) {
        // Repeated init calls keep the first SharedPreferences instance.
        if (mPrefs == null) {
            LogUtil.i(TAG, "init: create share_prefs:" + PREF_NAME);
            StorageUtil.prepareSharedPreferences(context, "SelfData");
            mPrefs = StorageUtil.getStorageContext(context).getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 保存AppId
     *
     * @param appId AppId
     */
    public final void saveAppId(String appId) {
        // Each appId gets its own key with the appId as its value, so saving the same id twice
        // leaves a single entry.
        mPrefs.edit().putString(KEY_APP_ID_PREFIX + appId, appId).apply();
    }

    /**
     * 获取所有AppId
     */
    final List<String> getAppIds() {
        List<String> appIds = new ArrayList<>();
        Map<String, ?> keyAll = mPrefs.getAll();
        Set<String> set = keyAll.keySet();
        for (String key : set) {
            // Matches any key that contains the prefix anywhere, not only keys that start with it.
            if (key.contains(KEY_APP_ID_PREFIX)) {
                appIds.add((String) keyAll.get(key));
            }
        }
        return appIds;
    }

    /**
     * 标记最后一次上报时间
     * @param time 标记时间
     */
    public final void setReportTime(long time) {
        LogUtil.i(TAG, "setReportTime");
        mPrefs.edit().putLong(KEY_REPORT_TIME, time).apply();
    }

    /**
     * 是否可以上传
     */
    final boolean isAllowReport() {
        long lastTime = mPrefs.getLong(KEY_REPORT_TIME, 0);
        long curTime = System.currentTimeMillis();
        LogUtil.i(TAG, "isAllowReport: lastReportTime=" + lastTime + "-time:" + (curTime - lastTime));
        // The comparison is strict. Example: last time 1,000 and now 86,401,001 gives 86,400,001,
        // which is above the interval, so reporting is allowed. With no saved time, lastTime is 0
        // and the first check passes. If the clock moved back, the difference is negative and
        // reporting is refused.
        return (curTime - lastTime) > REPORT_INTERVAL_MS;
    }

    /**
     * 初始化成功
     * @param appId String
     */
    final void increaseInitSuccess(String appId) {
        String key = KEY_INIT_SUCCESS_PREFIX + appId;
        // Read and write happen without locking; in the shown code these counters are updated only
        // from the worker's handleMessage.
        int count = mPrefs.getInt(key, 0);
        mPrefs.edit().putInt(key, count + 1).apply();
    }

    /**
     * 初始化失败
     * @param appId String
     */
    final void increaseInitFailed(String appId) {
        String key = KEY_INIT_FAILED_PREFIX + appId;
        int count = mPrefs.getInt(key, 0);
        mPrefs.edit().putInt(key, count + 1).apply();
    }

    /**
     * 重置initSuccess和initFailed为0
     * @param appId String
     */
    final void resetInitTimes(String appId) {
        String keySuccess = KEY_INIT_SUCCESS_PREFIX + appId;
        // The two counters are reset by separate apply calls, so they are committed one after the
        // other, not together.
        mPrefs.edit().putInt(keySuccess, 0).apply();

        String keyFailed = KEY_INIT_FAILED_PREFIX + appId;
        mPrefs.edit().putInt(keyFailed, 0).apply();
    }

    /**
     * 获取初始化成功次数
     * @param appId String
     * @return int
     */
    final int getInitSuccessTimes(String appId) {
        String key = KEY_INIT_SUCCESS_PREFIX + appId;
        return mPrefs.getInt(key, 0);
    }

    /**
     * 获取初始化失败次数
     * @param appId String
     * @return int
     */
    final int getInitFailedTimes(String appId) {
        String key = KEY_INIT_FAILED_PREFIX + appId;
        return mPrefs.getInt(key, 0);
    }
}
