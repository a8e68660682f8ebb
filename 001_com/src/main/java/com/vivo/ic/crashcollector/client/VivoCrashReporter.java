package com.vivo.ic.crashcollector.client;

import android.content.Context;
import android.content.Intent;

import com.vivo.ic.crashcollector.utils.CrashLog;

/**
 * Hands the report to the ROM's feedback app by intent.
 */
public class VivoCrashReporter implements CrashReporter {
    private Context mContext;
    private Callback mCallback;

    public VivoCrashReporter(Context context) {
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
        Intent intent = new Intent("com.vivo.crash.REPORT");
        intent.putExtra("pkgName", String.valueOf(data));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            CrashLog.warn("VivoCrashReporter", "no reporter: " + e);
        }
    }

    @Override
    public void destroy() {
        mCallback = null;
        mContext = null;
    }
}
