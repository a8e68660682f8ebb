package com.vivo.ic.crashcollector.crash.a;

import android.content.Context;

import com.vivo.ic.crashcollector.crash.anr.AnrCrashManager;
import com.vivo.ic.crashcollector.utils.CollectorInfoStore;
import com.vivo.ic.crashcollector.utils.ReportSender;

/**
 * Reads the ANR reports from the system dropbox through {@link AnrCrashManager}.
 */
public class AnrLoaderLegacy extends AnrLoader {

    public AnrLoaderLegacy(ReportSender sender, CollectorInfoStore store) {
        super(sender, store);
    }

    @Override
    public void load(Context context) {
        if (!mStopped) {
            AnrCrashManager.getInstance().init(context);
        }
    }
}
