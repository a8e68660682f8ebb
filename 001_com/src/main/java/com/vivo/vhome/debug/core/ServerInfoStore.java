package com.vivo.vhome.debug.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The debug server the developer's toolkit runs (its address is what the scanned code or the
 * settings hold) and the http client the debug tools share.
 */
public class ServerInfoStore {

    private static OkHttpClient sClient;

    /** The server's base url without a trailing slash, or null when none is set. */
    public static String getServerUrl(Context context) {
        String server = DebugPreferences.getServer(context);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        server = server.trim();
        if (!server.startsWith("http://") && !server.startsWith("https://")) {
            server = "http://" + server;
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
