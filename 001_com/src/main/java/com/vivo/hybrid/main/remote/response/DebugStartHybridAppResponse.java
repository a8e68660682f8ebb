/*
 * Starts loading a hybrid app from a file path for debugging. A LoadAppTask is built with the
 * context and path and executed with the request as its first argument. The caller gets code 0 at
 * once, without waiting for any result from the task.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.iot.debug.LoadAppTask;
import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;

public class DebugStartHybridAppResponse extends Response {

    private static final String TAG = "DebugStartHybridApp";

    public DebugStartHybridAppResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod
    public void startHybridPage(@ResponseParam(name = "filePath", type = 1, notnull = true)
                                final String filePath) {
        LogUtils.i(TAG, "startHybridPage, filePath = " + filePath + ", callingPkg = " + getRequest().getClientPkg());
        new LoadAppTask(getContext(), filePath).execute(getRequest(), null);
        callback(0, null);
    }
}
