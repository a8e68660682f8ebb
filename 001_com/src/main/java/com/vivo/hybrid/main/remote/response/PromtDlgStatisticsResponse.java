/*
 * Carries prompt-dialog statistics in two steps. requestReport can be called from any thread; it
 * moves to the main thread and sends a request named PromtDlgStatistics through Hybrid.execute
 * with packageName, popUpReason, type, source and check parameters. ResponseHolder's naming rule
 * maps that name to this class. On the receiving side, report validates the type, rewrites the
 * reason, adds the source app's version name to the source and forwards one event to
 * ReportHelper.reportPromtDlgEvent.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.hybrid.common.utils.PackageUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.analytics.ReportHelper;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.ResponseParamType;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;
import com.vivo.hybrid.vlog.LogUtils;

import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.statistics.Source;

public class PromtDlgStatisticsResponse extends Response {

    private static final String TAG = "PromtDlgStatResponse";

    private static final String PARAM_POP_SOURCE_SHORTCUT = "shortCut";

    public static final int TYPE_SHOW = 1;
    public static final int TYPE_CANCLE = 2;
    public static final int TYPE_CONFIRM = 3;
    public static final int TYPE_CHECKED = 4;

    private static final Handler sMainThreadHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    public PromtDlgStatisticsResponse(final Context context, RemoteRequest request, HybridClient hybridClient) {
        super(context, request, hybridClient);
        this.mContext = context;
    }

    /**
     * Type codes outside 1 to 4 return without reporting and without any callback. The check flag
     * is forwarded only for cancel (2); every other type reports checked as null.
     */
    @ResponseMethod
    public void report(@ResponseParam(name = "packageName", notnull = true, type = ResponseParamType.TYPE_STRING) String pkgName,
            @ResponseParam(name = "popUpReason", type = ResponseParamType.TYPE_STRING) String reason,
            @ResponseParam(name = "type", type = ResponseParamType.TYPE_INT) int type,
            @ResponseParam(name = "source", type = ResponseParamType.TYPE_STRING) String sourceJson,
            @ResponseParam(name = "check", type = ResponseParamType.TYPE_BOOLEAN) boolean check) {
        if (type != TYPE_SHOW && type != TYPE_CANCLE && type != TYPE_CONFIRM
                && type != TYPE_CHECKED) {
            return;
        }

        // Reason "api" is reported as "shortCut"; every other reason passes through unchanged.
        if ("api".equals(reason)) {
            reason = PARAM_POP_SOURCE_SHORTCUT;
        }

        // A source that fails to parse is only logged; the event is still reported, with a null
        // source.
        Source source = Source.fromJson(sourceJson);
        if (null == source) {
            LogUtils.e(TAG, "promt dialog source is null");
        } else {
            source.putExtra("source_version", PackageUtils.getAppVersionName(mContext, source.getPackageName()));
        }

        Boolean checked = null;
        String pointId = null;
        // Each accepted type maps to its own fixed point id, so the switch always sets pointId for
        // the values that pass the check above.
        switch (type) {
            case TYPE_SHOW:
                pointId = "002|001|01|022";
                break;
            case TYPE_CANCLE:
                pointId = "002|003|01|022";
                checked = check;
                break;
            case TYPE_CONFIRM:
                pointId = "002|002|01|022";
                break;
            case TYPE_CHECKED:
                pointId = "002|004|01|022";
                break;
        }
        ReportHelper.reportPromtDlgEvent(pointId, pkgName, reason, checked, source, null);
    }

    public static void requestReport(final String appId, final String reason, final int type, final String checked) {
        // doReport runs directly when already on the main thread and is posted there otherwise, so
        // it always runs on the main thread.
        if (ThreadUtils.isInMainThread()) {
            doReport(appId, reason, type, checked);
        } else {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doReport(appId, reason, type, checked);
                }
            });
        }
    }

    private static void doReport(String appId, String reason, int type, String checked) {
        LogUtils.i(TAG, "requestReport appId=" + appId + ",reason= "
                + reason + ", type=" + type + ", checked=" + checked);
        // Read from the runtime.source system property. When fromJson gives null, the source
        // parameter is left out of the request.
        Source source = Source.fromJson(System.getProperty("runtime.source"));
        Request request = new Request("PromtDlgStatistics");
        request.addParam("packageName", appId);
        request.addParam("popUpReason", reason);
        request.addParam("type", type);
        if (source != null) {
            request.addParam("source", source.toJson().toString());
        }
        request.addParam("check", checked);
        Hybrid.execute(org.brivirel.runtime.Runtime.getInstance().getContext(), request, null);
    }
}
