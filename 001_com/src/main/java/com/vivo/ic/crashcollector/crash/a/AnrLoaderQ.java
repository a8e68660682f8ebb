package com.vivo.ic.crashcollector.crash.a;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.utils.CollectorInfoStore;
import com.vivo.ic.crashcollector.utils.CrashLog;
import com.vivo.ic.crashcollector.utils.ReportSender;
import com.vivo.ic.crashcollector.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * From Android R on, the ANRs come from the process exit reasons (the dropbox is closed to apps);
 * those after the last one sent become ANR records.
 */
public class AnrLoaderQ extends AnrLoader {
    private static final String TAG = "AnrLoaderQ";

    public AnrLoaderQ(ReportSender sender, CollectorInfoStore store) {
        super(sender, store);
    }

    @Override
    public void load(Context context) {
        if (mStopped || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        CollectorInfo launch = CrashCollector.getInstance().getCacheInfo();
        if (am == null || launch == null) {
            return;
        }
        int last = SharedPrefs.getInstance().getInt("vivo_crashsdk_last_anr_time", 0);
        int newest = last;
        List<CollectorInfo> anrs = new ArrayList<>();
        for (ApplicationExitInfo exit : am.getHistoricalProcessExitReasons(context.getPackageName(), 0, 0)) {
            int seconds = (int) (exit.getTimestamp() / 1000);
            if (exit.getReason() != ApplicationExitInfo.REASON_ANR || seconds <= last) {
                continue;
            }
            try {
                CollectorInfo info = (CollectorInfo) launch.clone();
                info.isCrash = 1;
                info.crashType = 3;
                info.crashTime = exit.getTimestamp();
                info.crashInfo = "ANR " + exit.getDescription();
                anrs.add(info);
            } catch (CloneNotSupportedException e) {
                CrashLog.error(TAG, "clone failed", e);
            }
            newest = Math.max(newest, seconds);
        }
        SharedPrefs.getInstance().putInt("vivo_crashsdk_last_anr_time", newest);
        if (!anrs.isEmpty()) {
            CrashCollector.getInstance().sendAnrToServer(anrs);
        }
    }
}
