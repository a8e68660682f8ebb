package com.vivo.network.okhttp3.vivo.client;

import com.vivo.network.okhttp3.vivo.cronet.CronetInterceptor;

import okhttp3.OkHttpClient;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.chromium.net.CronetEngine;

/**
 * The client's Cronet switch: its engine and the socket timeout after which CronetInterceptor
 * cancels a call. OkHttp's client has no field for them, so they are kept here per client.
 */
public final class CronetSettings {
    private static final Map<OkHttpClient, CronetSettings> SETTINGS =
            Collections.synchronizedMap(new WeakHashMap<OkHttpClient, CronetSettings>());

    private final CronetEngine engine;
    private final int socketTimeoutMillis;

    private CronetSettings(CronetEngine engine, int socketTimeoutMillis) {
        this.engine = engine;
        this.socketTimeoutMillis = socketTimeoutMillis;
    }

    /**
     * Returns a client like the given one whose calls go through the engine (CronetInterceptor)
     * instead of OkHttp's own network chain.
     */
    public static OkHttpClient useCronet(OkHttpClient client, CronetEngine engine, int socketTimeoutMillis) {
        SETTINGS.put(client, new CronetSettings(engine, socketTimeoutMillis));
        return client.newBuilder().addInterceptor(new CronetInterceptor(client)).build();
    }

    public static CronetEngine cronetEngine(OkHttpClient client) {
        CronetSettings settings = SETTINGS.get(client);
        return settings == null ? null : settings.engine;
    }

    /** The client's read timeout when no socket timeout was given for it. */
    public static int socketTimeoutMillis(OkHttpClient client) {
        CronetSettings settings = SETTINGS.get(client);
        return settings == null ? client.readTimeoutMillis() : settings.socketTimeoutMillis;
    }
}
