package org.brivirel.vcard.common.net;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the card engine's OkHttpClientBuilderFactory (the engine is not in the tree and no
 * registry serves it): the base builder of the card runtime's HTTP client.
 */
public class OkHttpClientBuilderFactory {

    public static OkHttpClient.Builder create(Context context) {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
    }
}
