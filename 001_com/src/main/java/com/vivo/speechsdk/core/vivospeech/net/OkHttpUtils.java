/*
 * Process-wide holder of one OkHttpClient for plain HTTP, built lazily on the first getInstance
 * call. The client uses a 5 s connect timeout, 10 s read and write timeouts, the time-limited
 * OkHttpDns, no response cache, and no automatic retry after a connection failure.
 */
package com.vivo.speechsdk.core.vivospeech.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpUtils {
    public final static long DEFAULT_CONNECT_TIME = 5000;
    public final static long DEFAULT_READ_TIME = 10000;
    public final static long DEFAULT_WRITE_TIME = 10000;
    private static final String TAG = "OkHttpUtils";
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_CONNECT_TIME, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_READ_TIME, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_WRITE_TIME, TimeUnit.MILLISECONDS);
        //设置dns解析
        builder.dns(new OkHttpDns(DEFAULT_CONNECT_TIME));
        builder.cache(null);
        builder.retryOnConnectionFailure(false);
        mOkHttpClient = builder.build();
    }

    public final static OkHttpUtils getInstance() {
        return OkHttpHolder.instance;
    }

    /**
     * Initialization-on-demand holder: the JVM builds the instance once, in a thread-safe way,
     * when getInstance first touches this class.
     */
    static class OkHttpHolder {
        private final static OkHttpUtils instance = new OkHttpUtils();

        private OkHttpHolder() {
        }
    }

    public final OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Replaces the shared client for every later getOkHttpClient caller and returns this for
     * chaining.
     */
    public final OkHttpUtils setOkHttpClient(OkHttpClient okHttpClient) {
        this.mOkHttpClient = okHttpClient;
        return this;
    }
}
