/*
 * Sits in the OkHttp interceptor chain and, once the rest of the chain returns a response, decides
 * whether to swap its body for a ProgressResponseBody that times and reports the download.
 * Swapping needs three things: monitoring enabled on the listener, a body length other than 0, and
 * a request_id in the capture data built from the listener's builder. Otherwise the response
 * passes through unchanged.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

/**
 * An OkHttp interceptor which monitors progress of a network request.
 */
public class NetworkMonitorInterceptor implements Interceptor {
    private final OkHttpClient mClient;
    /**
     * Client, listener and call are handed to each ProgressResponseBody it creates; the listener
     * also supplies the capture builder and the monitoring flag.
     */
    private final MonitorEventListener mEventListener;
    private final Call mCall;


    public NetworkMonitorInterceptor(OkHttpClient client,
                                     MonitorEventListener monitorEventListener, Call call) {
        mClient = client;
        mEventListener = monitorEventListener;
        mCall = call;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // The body is wrapped only after the rest of the chain has produced a response, so the
        // wrapper times just the reading of the body.
        return wrapResponseBody(originalRequest, chain.proceed(chain.request()));
    }

    public Response wrapResponseBody(Request request, Response response) {
        String requestId = "";
        // 请求结果组装
        CaptureDataManager manager = mEventListener.getCaptureDataManagerBuilder().build();
        // build() runs for every response before the monitoring check, so the listener must
        // already hold a builder. A null capture result skips wrapping.
        JSONObject captureData = manager.getCaptureData();
        if (isMonitor(request, response) && captureData != null) {
            try {
                // 上报数据requestId
                if (captureData.has("request_id")) {
                    requestId = captureData.getString("request_id");
                } else {
                    // Without a request_id the response is returned as is, and no
                    // ProgressResponseBody is made.
                    return response;
                }

                return response.newBuilder()
                        .body(new ProgressResponseBody(mClient, mCall, requestId, request, response, mEventListener))
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return response;

    }

    private boolean isMonitor (Request request, Response response) {
        // Monitoring is only active when there is a monitor and response with content.
        return request != null && mEventListener.isMonitor() && response != null
                && response.body() != null && response.body().contentLength() != 0;
    }

}
