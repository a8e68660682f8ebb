/*
 * Holds one upload's inputs so the DataRequest pool can run it later; each run builds a fresh
 * HttpRequest on the worker thread and posts the parameters, and the listener receives the
 * outcome.
 */
package com.vivo.analytics.net;

import android.content.Context;

import com.vivo.analytics.util.LogUtil;

import java.util.Map;

final class RequestTask implements Runnable {
    final Context context;
    final String url;
    final String appId;
    final Map parameters;
    final int count;
    final boolean compress;
    final DataLoadListener listener;

    RequestTask(Context context, DataLoadListener listener, String appId, String url, Map parameters, int count, boolean compress) {
        this.context = context;
        this.listener = listener;
        this.appId = appId;
        this.url = url;
        this.parameters = parameters;
        this.count = count;
        this.compress = compress;
    }

    @Override
    public final void run() {
        // Logs under the DataRequest tag with the worker's thread id, so pool activity appears
        // next to the submitIds log lines.
        LogUtil.i("DataRequest", "thread run()-------threadid; " + Thread.currentThread().getId());
        new HttpRequest(this.context, this.listener).post(this.appId, this.url, this.parameters, this.count, this.compress);
    }
}
