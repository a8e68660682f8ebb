package com.vivo.network.okhttp3.vivo.client;

import okhttp3.OkHttpClient;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The client's switch for capturing private network information (client IP, location, operator,
 * Wi-Fi name) in reports and host-cache keys. OkHttp's client has no field for it, so it is kept
 * here per client; it is off until turned on for that client.
 */
public final class PrivateInfoCapture {
    private static final Map<OkHttpClient, Boolean> ENABLED =
            Collections.synchronizedMap(new WeakHashMap<OkHttpClient, Boolean>());

    private PrivateInfoCapture() {
    }

    public static void setEnabled(OkHttpClient client, boolean enabled) {
        ENABLED.put(client, enabled);
    }

    public static boolean isEnabled(OkHttpClient client) {
        return client != null && Boolean.TRUE.equals(ENABLED.get(client));
    }
}
