/*
 * Records that a hybrid app has started. It passes the package, launch time and pid to AppManager,
 * reloads config, starts sending stored JS error data, and then answers the caller with SUCCESS.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.AppUtils;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.persistence.JsStackModel;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;
import com.vivo.hybrid.vlog.LogUtils;

public class OnHybridAppLaunchedResponse extends Response {
    private static final String TAG = "UpdateAppLaunchTimeResponse";

    public OnHybridAppLaunchedResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    /**
     * Parameters are bound by name from the request, and only packageName is marked notnull. The
     * three calls run in order, and the success callback comes only after all of them return.
     */
    @ResponseMethod
    public void onHybridAppLaunched(
            @ResponseParam(name = "packageName", notnull = true, type = 1) String packageName,
            @ResponseParam(name = "launchTime", type = 5) long launchTime,
            @ResponseParam(name = "pid", type = 2) int pid) {
        LogUtils.i(TAG, "updateAppLaunchTime, packageName = " + packageName
                + ", launchTime = " + launchTime+",pid="+pid);

        AppManager.getInstance().onHybridAppLaunched(packageName, launchTime,pid);
        AppUtils.loadConfig(getContext());
        JsStackModel.tryToSendJsErrorDataAsync(getContext());

        callback(Response.SUCCESS, null);
    }
}
