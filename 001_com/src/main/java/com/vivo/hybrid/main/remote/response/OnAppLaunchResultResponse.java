/*
 * Records the outcome of a hybrid app launch reported by a remote caller. It logs every field and
 * rebuilds the launch Source from its JSON form. It then adds the source package's version name as
 * the extra "source_version" and hands everything to ReportHelper.reportMonitorLaunchResult before
 * replying with code 0.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.common.utils.PackageUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;
import com.vivo.hybrid.vlog.LogUtils;

import org.brivirel.statistics.Source;

public class OnAppLaunchResultResponse extends Response {
    private static final String TAG = "OnAppLaunchResponse";

    /**
     * Copy of the constructor's context, used to look up the version name of the source package.
     */
    private Context context;

    public OnAppLaunchResultResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
        this.context = context;
    }

    @ResponseMethod
    public void onAppLaunchResult(@ResponseParam(name = "packageName", type = 1, notnull = true)
                             String packageName,
                         @ResponseParam(name = "success", type = 3)
                             boolean success,
                         @ResponseParam(name = "errorCode", type = 2)
                             int errorCode,
                         @ResponseParam(name = "source", type = 1)
                             String sourceJson,
                         @ResponseParam(name = "startTime", type = 5)
                             long startTime,
                         @ResponseParam(name = "duration", type = 5)
                             long duration,
                         @ResponseParam(name = "rpkVersion", type = 1)
                             String rpkVersion) {
        LogUtils.i(TAG, "onHybridAppLaunched, packageName = " + packageName
                + ", success = " + success + ", errorCode = " + errorCode + ", source = " + sourceJson
                + ", startTime = " + startTime + ", duration = " + duration + ", rpkVersion = " + rpkVersion);

        // If fromJson yields null, the report still goes ahead with a null source and no version
        // extra.
        Source source = Source.fromJson(sourceJson);
        if (source != null) {
            source.putExtra("source_version",
                    PackageUtils.getAppVersionName(context, source.getPackageName()));
        }
        // The report is sent whatever success says, so a failed launch reaches ReportHelper with
        // its errorCode, start time and duration.
        ReportHelper.reportMonitorLaunchResult(packageName, rpkVersion, source,
                success, errorCode, startTime, duration);
        callback(0, null);
    }

}
