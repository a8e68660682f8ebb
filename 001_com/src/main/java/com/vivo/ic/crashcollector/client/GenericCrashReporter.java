package com.vivo.ic.crashcollector.client;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.ic.crashcollector.utils.CrashLog;

/**
 * Offers the app's store page, where an update can be had, on phones without the ROM's reporter.
 */
public class GenericCrashReporter implements CrashReporter {
    private Context mContext;
    private Callback mCallback;

    public GenericCrashReporter(Context context) {
        mContext = context;
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
        if (callback != null && mContext != null) {
            callback.onDataReady(mContext.getPackageName());
        }
    }

    @Override
    public void report(Object data) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + data));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            CrashLog.warn("GenericCrashReporter", "no store: " + e);
        }
    }

    @Override
    public void destroy() {
        mCallback = null;
        mContext = null;
    }
}
