/*
 * Interceptor that lets the rest of the chain produce the response first and then, when capture is
 * enabled and the body is not known to be empty, replaces the body with a ReportingResponseBody
 * tied to the request id found in the listener's report data. The client, listener and call given
 * to the constructor pass unchanged to that wrapper, which later reports the download through the
 * same call.
 */
package com.vivo.network.okhttp3.vivo.capture;

import com.vivo.network.okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

public class NetworkInterceptor implements Interceptor {

    /**
     * Client对象
     */
    private final OkHttpClient requestBuilder;

    /**
     * 事件监听
     */
    private final TimingEventListener listener;

    /**
     * Call对象
     */
    private final Call call;

    /**
     * 构造函数
     */
    public NetworkInterceptor(OkHttpClient requestBuilder,
                              TimingEventListener listener,
                              Call call) {
        super();
        this.requestBuilder = requestBuilder;
        this.listener = listener;
        this.call = call;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Wrapping happens after proceed returns, so status and headers pass through untouched and
        // only body reading is observed.
        return attachRequestId(request, response);
    }

    public Response attachRequestId(Request request, Response response) {
        // The report is built before any check runs, so getReporter() must return a builder even
        // when capture is off.
        JSONObject json = this.listener.getReporter().build().getData();
        if (shouldAttachRequestId(request, response) && null != json && json.has("request_id")) {
            try {
                String requestId = json.getString("request_id");
                return response
                    .newBuilder()
                    .body(new ReportingResponseBody(
                        this.requestBuilder,
                        this.call,
                        requestId,
                        request,
                        response,
                        this.listener))
                    .build();
            } catch (Exception e2) {
                // A failure reading the id or rebuilding the response falls back to returning the
                // original response.
                e2.printStackTrace();
            }
        }
        return response;
    }

    private boolean shouldAttachRequestId(Request request, Response response) {
        // A length of -1 (unknown, as with chunked bodies) still qualifies; only a declared length
        // of zero is skipped.
        return request != null
            && listener.isEnabled()
            && response != null
            && response.body() != null
            && response.body().contentLength() != 0;
    }
}
