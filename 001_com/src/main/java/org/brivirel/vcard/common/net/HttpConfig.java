/*
 * Builds the single OkHttpClient shared through get(), created lazily from the runtime's
 * application context. Each request first passes InterceptorImpl, which fills in a User-Agent and
 * turns runtime errors into IOException. An event listener reports header and body sizes to
 * CardTrafficManager, and a proxy network interceptor lets callers plug in or swap a network-level
 * interceptor after the client is built.
 */
package org.brivirel.vcard.common.net;

import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.runtime.RuntimeApplicationDelegate;

public class HttpConfig {
    private static final String TAG = "HttpConfig";
    private static final int RESPONSE_ERR_CODE = 400;
    /**
     * Set after the one-time Date probe, whether or not it failed, so the probe runs at most once
     * per process.
     */
    private static volatile boolean sIsAssertionErrorPreAvoid;

    private final OkHttpClient mOkHttpClient;
    private NetworkInterceptorProxy mNetworkInterceptorProxy;

    /**
     * Holder idiom: INSTANCE is built on the first get() call, and JVM class initialization makes
     * that thread-safe.
     */
    private static class Holder {
        static final HttpConfig INSTANCE = new HttpConfig(
                RuntimeApplicationDelegate.getInstance().getContext());
    }

    public static HttpConfig get() {
        return Holder.INSTANCE;
    }

    private HttpConfig(Context context) {
        mOkHttpClient = createOkHttpClient(context);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Takes effect for later requests without rebuilding the client; null restores pass-through.
     */
    public void setNetworkInterceptor(Interceptor networkInterceptor) {
        mNetworkInterceptorProxy.setBase(networkInterceptor);
    }

    private OkHttpClient createOkHttpClient(Context context) {
        OkHttpClient.Builder builder = OkHttpClientBuilderFactory.create(context);
        builder.addInterceptor(new InterceptorImpl());
        // requestHeadersEnd passes true, so each request is counted once, while the other three
        // callbacks only add bytes. A request's tag must be a CardInfo for CardTrafficManager to
        // count it.
        builder.eventListener(new EventListener() {
            @Override
            public void requestHeadersEnd(Call call, Request request) {
                CardTrafficManager.getInstance().recordSize(request.tag(),
                        request.headers().byteCount(), true);
            }

            @Override
            public void requestBodyEnd(Call call, long byteCount) {
                CardTrafficManager.getInstance().recordSize(call.request().tag(),
                        byteCount, false);
            }

            @Override
            public void responseHeadersEnd(Call call, Response response) {
                CardTrafficManager.getInstance().recordSize(call.request().tag(),
                        response.headers().byteCount(), false);
            }

            @Override
            public void responseBodyEnd(Call call, long byteCount) {
                CardTrafficManager.getInstance().recordSize(call.request().tag(),
                        byteCount, false);
            }
        });
        /**
         * 增加网络拦截器代理
         */
        mNetworkInterceptorProxy = new NetworkInterceptorProxy();
        // Interceptors are fixed once the client is built, so this proxy is the part
        // setNetworkInterceptor can change later.
        builder.addNetworkInterceptor(mNetworkInterceptorProxy);

        return builder.build();
    }

    private static void preExecuteToAvoidError() {
        // On API 26/27, run Date#toString once up front so a failure there is caught here
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                || Build.VERSION.SDK_INT == 27) && !sIsAssertionErrorPreAvoid) {
            // Checks the volatile flag twice, so after the first run, requests on these versions
            // skip the lock.
            synchronized (HttpConfig.class) {
                if (!sIsAssertionErrorPreAvoid) {
                    try {
                        new Date().toString();
                    } catch (Exception e) {
                        LogUtils.e(TAG, "execute Date().toString() failed.", e);
                    } catch (Error e) {
                        LogUtils.e(TAG, "execute Date().toString() failed.", e);
                    }
                    sIsAssertionErrorPreAvoid = true;
                }
            }
        }
    }

    private static class NetworkInterceptorProxy implements Interceptor {

        private volatile Interceptor mBase;

        public void setBase(Interceptor base) {
            mBase = base;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // The volatile field is read once, so the null check and the call use the same
            // interceptor.
            Interceptor base = mBase;
            if (base == null) {
                return chain.proceed(chain.request());
            } else {
                return base.intercept(chain);
            }
        }
    }

    private static class InterceptorImpl implements Interceptor {
        private static final String HEADER_USER_AGENT = "User-Agent";

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Runs before every request; on API levels other than 26 and 27 it returns at once.
            preExecuteToAvoidError();

            try {
                // A User-Agent set by the caller is kept; only a missing one gets the full WebKit
                // agent.
                if (chain.request().header(HEADER_USER_AGENT) == null) {
                    Request request = chain.request().newBuilder().addHeader(HEADER_USER_AGENT,
                            UserAgentHelper.getFullWebkitUserAgent()).build();
                    return chain.proceed(request);
                } else {
                    return chain.proceed(chain.request());
                }
            } catch (RuntimeException e) {
                // OkHttp delivers IOExceptions through its normal failure path, so wrapping stops
                // these errors from escaping the call as unchecked throwables.
                throw new IOException(e);
            } catch (AssertionError e) {
                throw new IOException(e);
            }
        }
    }
}
