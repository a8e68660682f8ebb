/*
 * Records how a mini-app launch happened and reports it. It stamps the caller's version name onto
 * the Source, stores that Source on the AppManager and checks the time since the app's last open.
 * It then checks whether the app's launcher process is already running, saves both flags as launch
 * params and sends one launch report through ReportHelper.
 */
package com.vivo.hybrid.main.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.PackageUtils;
import com.vivo.hybrid.common.utils.SharedPrefUtils;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.launch.Launcher;
import org.brivirel.launch.LauncherManager;
import org.brivirel.statistics.Source;

public class ReportLaunchRunnable implements Runnable {
    private static final String TAG = "ReportLaunchRunnable";

    /**
     * Five minutes in milliseconds, 300000.
     */
    private static final long LAUNCH_INTERVAL = 5 * 60 * 1000; // 5分钟
    private static final String WIDGET_SOURCE_TYPE = "desktop_widget";
    private static final String QUICKAPP_CENTER_PKG = "com.quickapp.center";

    private Context mContext;
    private String mAppId;
    private String mRpkVersion;
    private Source mSource;
    private AppManager mAppManager;
    private int mAppType;

    public ReportLaunchRunnable(Context context, String appId, String rpkVersion,
                                Source source, AppManager appManager, int type) {
        mContext = context;
        mAppId = appId;
        mSource = source;
        mAppManager = appManager;
        mRpkVersion = rpkVersion;
        mAppType = type;
    }

    @Override
    public void run() {
        // Stays true when there is no Source, AppManager or AppItem, so an unknown history is
        // treated as past the interval.
        boolean isRecentlyOpened = true;
        boolean isInMultiProc = false;
        // 添加VersionName到Source
        if (mSource != null) {
            String packageName = mSource.getPackageName();
            String versionName = PackageUtils.getAppVersionName(mContext, packageName);
            LogUtils.i(TAG, "versionName=" + versionName + "source:" + mSource.toString());
            mSource.putExtra("source_version", versionName);
            if (mAppManager != null) {
                // 更新最新的Source
                mAppManager.setAppSource(mAppId, mSource);

                AppItem mAppItem = mAppManager.getAppItem(mAppId);

                if (null != mAppItem) {
                    // True only when the last open is more than 300000 ms ago; an app opened two
                    // minutes earlier gives 120000 here and so false.
                    isRecentlyOpened = (System.currentTimeMillis() - mAppItem.getLastOpenTime()) > LAUNCH_INTERVAL;
                }
            }
        }

        if (mContext != null && !TextUtils.isEmpty(mAppId)) {
            Launcher.LauncherInfo info = Launcher.getLauncherInfo(mContext, mAppId);
            if (info != null) {
                Map<String, Integer> appProcesses = ProcessUtils.getAppProcesses(mContext);
                if (appProcesses != null && !appProcesses.isEmpty()) {
                    // True when the running-process map has the process name that LauncherManager
                    // gives for this app's launcher id.
                    isInMultiProc = appProcesses.containsKey(
                            LauncherManager.getLauncherProcessName(mContext, info.id));

                }
            }
            // Saves the two flags as "process_interval", with 1 for true and 2 for false; a
            // running launcher process and a last open ten minutes ago save "1_1". Skipped when
            // the context or app id is missing, though the report below still goes out.
            SharedPrefUtils.saveLaunchParams(mContext, mAppId, (isInMultiProc ? "1" : "2") + "_" +
                            (isRecentlyOpened ? "1" : "2"));
        }

        ReportHelper.reportLaunch(mAppId, mRpkVersion, mSource, mAppType, isInMultiProc, isRecentlyOpened);
    }

}
