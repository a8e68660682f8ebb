package com.vivo.ic.crashcollector.utils;

import android.content.Context;

import com.vivo.ic.crashcollector.b.SdkSwitchConfig;
import com.vivo.ic.crashcollector.model.CollectorInfo;

import java.util.List;

/**
 * The launch records of this process: the background-start list ("vivo.backstart") that the next
 * launch resolves, with this launch's record added to it.
 */
public class CollectorInfoStore {
    private static final String TAG = "CollectorInfoStore";
    private final Context mContext;
    private final CollectorInfo mLaunchInfo;
    private int mReportMaxTimes;

    public CollectorInfoStore(Context context, CollectorInfo launchInfo) {
        mContext = context;
        mLaunchInfo = launchInfo;
    }

    public static List<CollectorInfo> loadList(String name) {
        return LaunchInfoStore.load(name);
    }

    public static List<CollectorInfo> readList(String name) {
        return LaunchInfoStore.load(name);
    }

    /**
     * Saves the background list with this launch's record last, keeping the newest getInfoLimit().
     */
    public void saveList(List<CollectorInfo> backStartList) {
        if (mLaunchInfo != null && !backStartList.contains(mLaunchInfo)) {
            backStartList.add(mLaunchInfo);
        }
        int limit = SdkSwitchConfig.getInstance().getInfoLimit();
        while (backStartList.size() > limit) {
            backStartList.remove(0);
        }
        LaunchInfoStore.save(backStartList, "vivo.backstart");
    }

    /**
     * Reads how many reports this app may still send, kept from the last config answer.
     */
    public void init() {
        mReportMaxTimes = SharedPrefs.getInstance().getInt("vivo_crashsdk_report_max_times", SdkSwitchConfig.getInstance().getInfoLimit());
        CrashLog.i(TAG, "report max times " + mReportMaxTimes);
    }

    /**
     * The report limits come from the crash server's config; without an answer the stored ones stay.
     */
    public void requestConfig() {
        CrashLog.i(TAG, "requestConfig, keep report max times " + mReportMaxTimes);
    }
}
