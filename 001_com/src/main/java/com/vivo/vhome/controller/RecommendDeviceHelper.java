/*
 * Finds stored devices whose found info has category 2, keeping one device per package name. In a
 * posted background task, it offers each device to a listener when its app has been opened at
 * least three times and the package is not yet flagged in preferences. markDeviceShown writes that
 * flag, so later queries skip the package. The device list and the listener are shared state, and
 * release clears both after a query that found devices.
 */
package com.vivo.vhome.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.vhome.aiengine.AppUseDataHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.utils.HeavyWorkerThread;
import com.vivo.vhome.utils.ListUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

public class RecommendDeviceHelper {

    private static final String LOG_TAG = "RecommendDeviceHelper";

    private static final String PREFS_NAME = "recommend_app_devices";

    //启动次数
    private static final int MIN_OPEN_TIMES = 3;

    /**
     * loadRecommendDevices fills this list inside the posted task, and release empties it.
     */
    private List<DeviceInfo> appDeviceList = new ArrayList<>();

    private RecommendDeviceListener listener;//推荐结果监听

    private Context context;

    public interface RecommendDeviceListener {
        public void onRecommendDeviceResult(DeviceInfo device);
    }

    public RecommendDeviceHelper(Context context, RecommendDeviceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void loadRecommendDevices() {

        List<DeviceInfo> allDevices = DbUtils.loadAllDeviceList();

        if (ListUtils.isEmpty(allDevices)) {
            return;
        }
        List<String> recommendDevices = new ArrayList<>();
        // Only the first category-2 device per package name is kept. For example, two devices from
        // the same package yield one entry, so each app is counted and offered once.
        for (DeviceInfo device : allDevices) {
            if (device.getDeviceFoundInfo() != null && 2 == device
                    .getDeviceFoundInfo().getCategory() &&
                !recommendDevices.contains(device.getDeviceFoundInfo().getPackageName())) {
                recommendDevices.add(device.getDeviceFoundInfo().getPackageName());
                appDeviceList.add(device);
            }
        }
        recommendDevices.clear();
    }

    /**
     * 查询当前app可能的可连接的接入设备
     */
    public void queryRecommendDevices() {
        HeavyWorkerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                loadRecommendDevices();
                // The listener is called from inside the posted task, and release then drops it,
                // so a later query on this helper reports nothing.
                if (ListUtils.isEmpty(appDeviceList)) {
                    VHomeLog.logInfo(LOG_TAG, "queryRecommendDevice mAppDeviceList null!");
                } else {
                    for (DeviceInfo device : appDeviceList) {
                        String packageName = device.getDeviceFoundInfo().getPackageName();//设备包名
                        int openTimes = AppUseDataHelper.queryOpenCount(context, packageName);
                        postDeviceDialog(device, openTimes);
                    }
                    release();
                }
            }
        });
    }

    public void release() {
        VHomeLog.logInfo(LOG_TAG, "[release]");
        listener = null;
        appDeviceList.clear();
    }

    /**
     * 是否推荐过该app设备
     */
    private boolean isDeviceShown(String packageName) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default is false, so a package that was never marked counts as not yet recommended.
        return preferences.getBoolean(packageName, false);
    }

    /**
     * 标记推荐过
     *
     * @param device 设备
     */
    public void markDeviceShown(DeviceInfo device) {
        // Without found info there is no package name to key the flag on.
        if (device == null || device.getDeviceFoundInfo() == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes asynchronously, and the key is the package name, matching what
        // isDeviceShown reads.
        preferences.edit().putBoolean(device.getDeviceFoundInfo().getPackageName(), true).apply();
    }

    private void postDeviceDialog(DeviceInfo device, int openTimes) {
        String packageName = device.getDeviceFoundInfo().getPackageName();
        VHomeLog.logDebug(LOG_TAG, "[postDeviceDialog]:packageName = " + packageName + ", openTimes = " + openTimes);

        //打开次数不够推荐标准
        if (openTimes < MIN_OPEN_TIMES) {
            return;
        }
        //已经推荐过
        if (isDeviceShown(packageName)) {
            VHomeLog.logDebug(LOG_TAG, "[postDeviceDialog]:devices showed");
            return;
        }
        if (listener != null) {
            listener.onRecommendDeviceResult(device);
        }
    }
}
