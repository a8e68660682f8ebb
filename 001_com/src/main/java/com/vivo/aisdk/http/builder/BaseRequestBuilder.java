/*
 * Base for fluent HTTP request builders: the setters store options and return the subclass type,
 * and each subclass supplies the concrete Request through doBuildRequest. Every enqueue or execute
 * call checks that a URL was set, builds the Request, and creates a Call on a client derived from
 * the shared AIHttpClient, with this builder's timeouts, log interceptor and cookie jar applied.
 * Responses go raw to an AISdkCallback, through a ResponseDispatcher, or through an IConverter for
 * synchronous use.
 */
package com.vivo.aisdk.http.builder;

import com.vivo.aisdk.base.AISdkCallback;
import com.vivo.aisdk.exception.AISdkInnerException;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.exception.ServerErrorException;
import com.vivo.aisdk.http.AIHttpClient;
import com.vivo.aisdk.http.ssl.DefaultHostnameVerifierProvider;
import com.vivo.aisdk.http.ssl.HeaderInterceptor;
import com.vivo.aisdk.http.convert.ResponseDispatcher;
import com.vivo.aisdk.http.convert.IConverter;
import com.vivo.aisdk.support.LogUtils;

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

@SuppressWarnings("unchecked")
public abstract class BaseRequestBuilder<T extends BaseRequestBuilder> {
    protected String mUrl;//基础url
    protected Object mTag;//HTTP 标签
    /**
     * Timeouts are in milliseconds; zero or a negative value keeps the shared client's value.
     */
    protected long mConnectTimeout;
    protected long mReadTimeout;
    protected long mWriteTimeout;
    protected Map<String, String> mHeaders;
    protected Map<String, String> mParams;
    protected String mContent;
    protected MediaType mMediaType;
    protected static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain; charset=utf-8");
    protected static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private HeaderInterceptor mLogInterceptor;
    private CookieJar mCookieJar;

    public T url(String url) {
        mUrl = url;
        return (T) this;
    }

    public T tag(Object tag) {
        mTag = tag;
        return (T) this;
    }

    /**
     * Stores the map reference as given, so later changes to that map are seen when the request is
     * built.
     */
    public T headers(Map<String, String> headers) {
        mHeaders = headers;
        return (T) this;
    }

    public T params(Map<String, String> params) {
        mParams = params;
        return (T) this;
    }

    public T connectTimeout(long connectTimeout) {
        mConnectTimeout = connectTimeout;
        return (T) this;
    }

    public T readTimeout(long readTimeout) {
        mReadTimeout = readTimeout;
        return (T) this;
    }

    public T writeTimeout(long writeTimeout) {
        mWriteTimeout = writeTimeout;
        return (T) this;
    }

    /**
     * 请求的日志前缀
     *
     * @param logTag
     * @return
     */
    public T addLogTAG(String logTag) {
        // Calling this again replaces the interceptor, so only the last tag is used.
        mLogInterceptor = new HeaderInterceptor(logTag);
        return (T) this;
    }

    public T cookieJar(CookieJar cookieJar) {
        mCookieJar = cookieJar;
        return (T) this;
    }

    /**
     * 构建request
     *
     * @return Request
     */
    private Request buildRequest() {
        // Only the URL is checked here; any other checks are left to doBuildRequest.
        if (mUrl == null) {
            throw new IllegalUseException("should invoke url(@NotNull) before buildRequest()");
        }
        return doBuildRequest();
    }

    /**
     * 常用于获取数据成功将不做解析而是直接把Response交给回调
     *
     * @param callback Response回调
     */
    public void enqueue(final AISdkCallback<Response> callback) {
        // An IllegalUseException from buildRequest reaches the caller before anything is queued.
        Call call = newCall(buildRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every I/O failure is reported as code 500. On success the Response is passed on
                // unread and is not closed here.
                LogUtils.e("Http error" + e);
                if (callback != null) {
                    callback.onError(500);
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * 异步请求并通过ConvertCallback
     * 在此方法体中将会帮我们执行Callback回调解析
     *
     * @param convertCallback ConvertCallback回调
     */
    public <P> void enqueue(final ResponseDispatcher<P> convertCallback) {
        Call call = newCall(buildRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.w("Http error" + e);
                e.printStackTrace();
                // Unlike the raw variant, this one has no null check, so convertCallback and the
                // result of getCallback() must not be null.
                convertCallback.getCallback().onError(500);
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                // Parsing, and routing to success or error, are left to the dispatcher.
                convertCallback.dispatch(response);
            }
        });
    }

    /**
     * 同步请求 并通过IConverter解析Response
     */
    public <P> P execute(final IConverter<P> converter) throws IOException, ServerErrorException, AISdkInnerException {
        // Runs on the calling thread; I/O failures and converter exceptions go to the caller.
        Call call = newCall(buildRequest());
        Response response = call.execute();
        return converter.convert(response);
    }

    /**
     * 同步请求 执行网络请求 并返回Response
     *
     * @return Response
     */
    public Response execute() {
        Response response = null;
        Call call = newCall(buildRequest());
        // On IOException the stack trace is printed and null is returned, so callers must check
        // for null.
        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 获得Call
     *
     * @return Call
     */
    protected Call newCall(Request request) {
        // newBuilder copies the base client's settings and shares its connection pool and
        // dispatcher, so each call gets its own client without changing the shared one.
        OkHttpClient.Builder newBuilder = AIHttpClient.getInstance().getOkHttpClient().newBuilder();
        // A non-positive timeout leaves the base value: connectTimeout 0 keeps the base 10000 ms,
        // while 5000 sets 5 seconds.
        if (mConnectTimeout > 0) {
            newBuilder.connectTimeout(mConnectTimeout, TimeUnit.MILLISECONDS);
        }
        if (mReadTimeout > 0) {
            newBuilder.readTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
        }
        if (mWriteTimeout > 0) {
            newBuilder.writeTimeout(mWriteTimeout, TimeUnit.MILLISECONDS);
        }
        if (mLogInterceptor != null) {
            newBuilder.addInterceptor(mLogInterceptor);
        }
        if (mCookieJar != null) {
            newBuilder.cookieJar(mCookieJar);
        }
        newBuilder.hostnameVerifier(DefaultHostnameVerifierProvider.getHostnameVerifier());//域名校验
        // Set on every call, so no builder can turn retries back on.
        newBuilder.retryOnConnectionFailure(false);//连接失败不重试
        return newBuilder.build().newCall(request);
    }

    /**
     * Called only after mUrl has been checked to be non-null.
     */
    protected abstract Request doBuildRequest();
}
