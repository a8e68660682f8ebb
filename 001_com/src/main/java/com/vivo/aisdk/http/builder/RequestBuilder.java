/*
 * Base of the fluent HTTP request builders: setters fill shared fields and return the subclass
 * type T, and a subclass turns them into an OkHttp Request in buildRequest2. enqueue2 and
 * enqueueTyped then run that request asynchronously, after prepareRequest has checked for a url.
 * Each call gets its own client derived from the shared OkHttpManager client, carrying this
 * builder's timeouts, token interceptor, cookie jar and hostname verifier. Network failures are
 * reported as error code 500, and any received response, whatever its status, goes to onSuccess or
 * dispatch.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.base.Callback2;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.http.OkHttpManager;
import com.vivo.aisdk.http.convert.ResponseDispatcher;
import com.vivo.aisdk.http.ssl.DefaultHostnameVerifierProvider;
import com.vivo.aisdk.http.ssl.HeaderInterceptor;
import com.vivo.aisdk.support.AiLogger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * T is the concrete builder type, so chained setters keep returning the subclass and its own
 * setters stay reachable.
 */
public abstract class RequestBuilder<T extends RequestBuilder> {
    protected static final MediaType TEXT_PLAIN = MediaType.parse("text/plain; charset=utf-8");
    protected static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected String url;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Object tag;
    /**
     * A value of zero or less leaves the shared client's timeout in place.
     */
    protected long connectTimeout;   // unit: ms
    protected long readTimeout;      // unit: ms
    protected long writeTimeout;     // unit: ms
    protected MediaType mediaType;
    protected String content;
    private HeaderInterceptor interceptor;
    private CookieJar cookieJar;

    @SuppressWarnings("unchecked")
    public final T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final T setParams(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final T setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final T setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public final T setInterceptor(String token) {
        // The token is handed to a HeaderInterceptor that newCall2 adds to the client; calling
        // again replaces the previous interceptor.
        interceptor = new HeaderInterceptor(token);
        return (T) this;
    }

    protected abstract Request buildRequest2();

    private Request prepareRequest() {
        // The url is the only field checked here; subclasses check their own required fields in
        // buildRequest2.
        if (url == null) {
            throw new IllegalUseException("should invoke url(@NotNull) before buildRequest()");
        }

        return buildRequest2();
    }

    /**
     * convert async request task to new thread
     *
     * @param callback async task callback
     */
    public final void enqueue2(final Callback2<Response> callback) {
        // The request is built on the calling thread, so an IllegalUseException for a missing
        // field is thrown here rather than reported to the callback.
        Call call = newCall2(prepareRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AiLogger.error("Http error" + e);

                // A null callback is allowed; the outcome is then only logged or dropped.
                if (callback != null) {
                    callback.onError(500);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    // The response is passed on unread and unclosed, so the callback is left
                    // holding its body.
                    callback.onSuccess(response);
                }
            }
        });
    }

    public final <P> void enqueueTyped(final ResponseDispatcher<P> dispatcher) {
        Call call = newCall2(prepareRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AiLogger.debug("Http error" + e);
                e.printStackTrace();
                // Failures reach the dispatcher's callback as code 500, while received responses
                // go to dispatch for conversion.
                dispatcher.getCallback().onError(500);
            }

            @Override
            public void onResponse(Call call, Response response) {
                dispatcher.dispatch(response);
            }
        });
    }

    private Call newCall2(Request request) {
        // newBuilder shares the base client's connection pool and dispatcher, while settings
        // changed here do not touch the shared client.
        OkHttpClient.Builder builder = OkHttpManager.getInstance().getClient().newBuilder();
        if (connectTimeout > 0) {
            builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        }

        if (readTimeout > 0) {
            builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        }

        if (writeTimeout > 0) {
            builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        }

        // add interceptor
        if (interceptor != null) {
            builder.addInterceptor(interceptor);
        }

        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }

        builder.hostnameVerifier(DefaultHostnameVerifierProvider.getHostnameVerifier());

        // Retries stay off here too, so a failed connection reaches onFailure at once.
        builder.retryOnConnectionFailure(false);
        return builder.build().newCall(request);
    }
}
