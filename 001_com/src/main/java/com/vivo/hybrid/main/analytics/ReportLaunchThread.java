/*
 * Sends the same launch report as the Runnable variant but runs as its own Thread: it adds the
 * caller's version name to the Source, stores that Source on the AppManager, checks whether the
 * app's launcher process is running, and reports. It neither reads the last-open time nor saves
 * launch params.
 */
package com.vivo.hybrid.main.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.PackageUtils;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Map;

import org.brivirel.common.utils.ProcessUtils;
import org.brivirel.launch.Launcher;
import org.brivirel.launch.LauncherManager;
import org.brivirel.statistics.Source;

public class ReportLaunchThread extends Thread {

    private static final String TAG = "ReportLaunchThread";

    private static final long LAUNCH_INTERVAL = 5 * 60 * 1000; // 5分钟

    private Context mContext;
    private String mAppId;
    private String mRpkVersion;
    private Source mSource;
    private AppManager mAppManager;

    public ReportLaunchThread(Context context, String appId, String rpkVersion, Source source, AppManager appManager) {
        mContext = context;
        mAppId = appId;
        mSource = source;
        mAppManager = appManager;
        mRpkVersion = rpkVersion;
    }

    @Override
    public void run() {

        // 添加VersionName到Source
        if (mSource != null) {
            String packageName = mSource.getPackageName();
            String versionName = PackageUtils.getAppVersionName(mContext, packageName);
            LogUtils.i(TAG, "versionName=" + versionName + "source:" + mSource.toString());
            mSource.putExtra("source_version", versionName);
            if (mAppManager != null) {
                // 更新最新的Source
                mAppManager.setAppSource(mAppId, mSource);
            }
        }

        // Stays false when the context, app id, launcher info or process map is missing or empty.
        boolean isInMultiProc = false;
        if (mContext != null && !TextUtils.isEmpty(mAppId)) {
            Launcher.LauncherInfo info = Launcher.getLauncherInfo(mContext, mAppId);
            if (info != null) {
                Map<String, Integer> appProcesses = ProcessUtils.getAppProcesses(mContext);
                if (appProcesses != null && !appProcesses.isEmpty()) {
                    isInMultiProc = appProcesses.containsKey(
                            LauncherManager.getLauncherProcessName(mContext, info.id));

                }
            }
        }

        // The app type is always sent as 0 and the recent-open flag as false, as this class has no
        // type field and no last-open check.
        ReportHelper.reportLaunch(mAppId, mRpkVersion, mSource, 0, isInMultiProc, false);
    }

}
