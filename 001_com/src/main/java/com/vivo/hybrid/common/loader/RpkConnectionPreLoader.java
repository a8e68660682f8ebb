package com.vivo.hybrid.common.loader;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a package archive through one shared OkHttp client, whose pooled connections are
 * reused from one download to the next.
 */
public class RpkConnectionPreLoader {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public static boolean isEnable() {
        return true;
    }

    /** The server's response; the caller reads or closes its body. */
    public static Response execute(String url) throws IOException {
        return sClient.newCall(new Request.Builder().url(url).get().build()).execute();
    }
}
