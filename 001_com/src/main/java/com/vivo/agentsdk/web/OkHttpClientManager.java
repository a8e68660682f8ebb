package com.vivo.agentsdk.web;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the one OkHttpClient that the agent's requests share, so they share its connection pool.
 */
public class OkHttpClientManager {

    private static volatile OkHttpClientManager sInstance;
    private final OkHttpClient mClient;

    private OkHttpClientManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                // With the system property vhome.server set (the servers' stand-in, see the README),
                // the agent's hosts move to that address, as HttpUtils2 does.
                .addInterceptor(chain -> {
                    String host = System.getProperty("vhome.server");
                    Request request = chain.request();
                    if (host != null) {
                        String url = request.url().toString().replaceFirst("^https?://[^/]+/", host);
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }

    public static OkHttpClientManager getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpClientManager();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getOKHttpClient() {
        return mClient;
    }
}
