package com.vivo.aisdk.http.ssl;

import com.vivo.aisdk.support.AiLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the answer's code under the tag given by RequestBuilder.setInterceptor.
 */
public final class HeaderInterceptor implements Interceptor {

    private final String tag;

    public HeaderInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        AiLogger.infoWithTag(tag, "request " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        AiLogger.infoWithTag(tag, "response " + response.code() + " in "
                + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
