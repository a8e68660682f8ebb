/*
 * Holds one failure report and, when started, logs its fields and passes them to
 * LogSystemHelper.transferFailMessages on its own thread. The package name, version name and
 * version code are wrapped in a LogSystemParams first. All fields are set once in the constructor.
 */
package com.vivo.hybrid.common.analytics;

import android.content.Context;

import com.vivo.hybrid.logsystem.LogSystemHelper;
import com.vivo.hybrid.logsystem.LogSystemParams;
import com.vivo.hybrid.vlog.LogUtils;

public class ReportFailMessageThread extends Thread {

    private static final String TAG = "ReportFailMessageThread";
    private final Context context;
    private int type;
    private int errorCode;
    private String detailMessages;
    private Exception exc;
    private String mRpkPkgName, mRpkPkgVerName;
    private int mRpkPkgVerCode;
    private boolean mNeedRemoveLines;

    /**
     * Card reporters pass the card name as appVer, so mRpkPkgVerName may hold a card name.
     */
    public ReportFailMessageThread(Context context, int type, int errorCode, String detailMessages, Exception exc, String appPkgName, String appVer, int versionCode, boolean isNeedRemoveLines) {
        this.context = context;
        this.type = type;
        this.errorCode = errorCode;
        this.detailMessages = detailMessages;
        this.exc = exc;
        mRpkPkgName = appPkgName;
        mRpkPkgVerName = appVer;
        mRpkPkgVerCode = versionCode;
        mNeedRemoveLines = isNeedRemoveLines;
    }

    @Override
    public void run() {
        LogUtils.i(TAG, "mRpkPkgName=" + mRpkPkgName + ",mRpkPkgVerName=" + mRpkPkgVerName + ",mRpkPkgVerCode=" + mRpkPkgVerCode
                + ",type=" + type + ",errorCode=" + errorCode + ",detailMessages=" + detailMessages + ",exc=" + exc);
        // The first LogSystemParams argument is always "-1", whatever the report holds.
        LogSystemParams logSystemParams = new LogSystemParams("-1", mRpkPkgName, mRpkPkgVerName, mRpkPkgVerCode, mNeedRemoveLines);
        LogSystemHelper.transferFailMessages(context, type, errorCode, detailMessages, exc, logSystemParams);
    }
}
