package com.vivo.agentsdk.web;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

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
