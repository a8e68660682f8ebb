/*
 * Forwards an app exception report with package, current page and package version to
 * ReportHelper.reportMonitorAppException, then answers 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.ResponseParamType;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;
import com.vivo.hybrid.vlog.LogUtils;

public class OnAppExceptionResponse extends Response {
    private static final String TAG = "OnAppExceptionResponse";

    public OnAppExceptionResponse(Context context, RemoteRequest request, HybridClient hybridClient) {
        super(context, request, hybridClient);
    }

    /**
     * packageName is marked notnull, so ResponseHolder.exec returns -501 before this runs when it
     * is missing. currentPage and rpkVersion may be null and are passed on as they are.
     */
    @ResponseMethod
    public void onAppException(@ResponseParam(name = "packageName", notnull = true,
                                       type = ResponseParamType.TYPE_STRING) String packageName,
                            @ResponseParam(name = "currentPage", type = ResponseParamType.TYPE_STRING) String currentPage,
                            @ResponseParam(name = "rpkVersion", type = ResponseParamType.TYPE_STRING) String rpkVersion) {
        LogUtils.i(TAG, "onHybridAppLaunchFailed, packageName = " + packageName
                + ", currentPage = " + currentPage + ", rpkVersion = " + rpkVersion);

        ReportHelper.reportMonitorAppException(packageName, currentPage, rpkVersion);

        // The answer is 0 whatever happens inside the report call.
        callback(0, null);
    }
}
