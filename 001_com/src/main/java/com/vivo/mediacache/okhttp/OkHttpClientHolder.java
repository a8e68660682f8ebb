package com.vivo.mediacache.okhttp;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the cache; connections derive theirs from it with newBuilder(), so
 * they share its connection pool and dispatcher.
 */
public final class OkHttpClientHolder {
    final OkHttpClient okHttpClient = new OkHttpClient();

    private OkHttpClientHolder() {
    }

    static final class SingletonHolder {
        static final OkHttpClientHolder INSTANCE = new OkHttpClientHolder();
    }
}
