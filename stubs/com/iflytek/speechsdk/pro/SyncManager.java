package com.iflytek.speechsdk.pro;

import android.content.Context;

/**
 * Stand-in for the AIUI dialog engine's data sync manager (iFlytek's AIUI engine is not in the
 * tree and no registry serves it): with no AIUI cloud behind it nothing is synced.
 */
public class SyncManager {

    public SyncManager(Context context, AiuiScheduler scheduler) {
    }

    public void sync(ResultEvent command) {
    }

    public void querySyncStatus(ResultEvent command) {
    }
}
