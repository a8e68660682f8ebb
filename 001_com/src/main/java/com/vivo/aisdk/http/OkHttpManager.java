/*
 * Holds one shared OkHttpClient with a 10-second connect timeout and no retry on connection
 * failure. The client is created when getInstance first loads the holder class, and request
 * builders derive their per-call clients from it.
 */
package com.vivo.aisdk.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpManager {
    private static OkHttpClient client;

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
    }

    public static OkHttpManager getInstance() {
        return Holder.instance;
    }

    /**
     * static inner class instance - lazily initialize static fields
     */
    private static final class Holder {
        private static OkHttpManager instance = new OkHttpManager();
    }


    public static OkHttpClient getClient() {
        return client;
    }
}
