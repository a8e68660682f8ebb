package com.vivo.network.okhttp3.vivo.capture;

import com.vivo.network.okhttp3.Call2;
import com.vivo.network.okhttp3.Interceptor2;
import com.vivo.network.okhttp3.OkHttpClient2;
import com.vivo.network.okhttp3.Request2;
import com.vivo.network.okhttp3.Response2;

import java.io.IOException;

import org.json.JSONObject;

/**
 * After the chain returns, wraps the response body in a ReportingResponseBody keyed by the
 * reporter's request_id. Download results can then be matched to the report cached under that id.
 */
public class NetworkInterceptor implements Interceptor2 {

    /**
     * Client对象
     */
    private final OkHttpClient2 requestBuilder;

    /**
     * 事件监听
     */
    private final TimingEventListener listener;

    /**
     * Call对象
     */
    private final Call2 call;

    /**
     * 构造函数
     */
    public NetworkInterceptor(OkHttpClient2 requestBuilder,
                              TimingEventListener listener,
                              Call2 call) {
        super();
        this.requestBuilder = requestBuilder;
        this.listener = listener;
        this.call = call;
    }

    @Override
    public Response2 intercept(Interceptor2.InterceptorChain chain) throws IOException {
        Request2 request = chain.request();
        Response2 response = chain.proceed(request);
        return attachRequestId(request, response);
    }

    public Response2 attachRequestId(Request2 request, Response2 response) {
        // build() runs for every response, including ones that end up unwrapped. getReporter()
        // must not return null here.
        JSONObject json = this.listener.getReporter().build().getData();
        // A response whose report has no request_id is returned unchanged.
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
                // On any failure while building, the original response is returned.
                e2.printStackTrace();
            }
        }
        return response;
    }

    /**
     * An unknown length (-1) still qualifies. Only a known empty body is skipped, matching
     * ReportManager, which sends those reports immediately.
     */
    private boolean shouldAttachRequestId(Request2 request, Response2 response) {
        return request != null
            && listener.isEnabled()
            && response != null
            && response.body() != null
            && response.body().contentLength() != 0;
    }
}
