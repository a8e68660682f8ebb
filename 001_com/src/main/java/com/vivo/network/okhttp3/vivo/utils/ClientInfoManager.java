package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * What the network layer knows of the client's current network. The network type keys the DNS
 * host cache, so the type under which an entry is stored and the one under which it is removed
 * are read from the same place: the connection type of NetworkUtils.
 */
public class ClientInfoManager {
    private static final ClientInfoManager INSTANCE = new ClientInfoManager();

    private Context context;

    public static ClientInfoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OkHttpClient client) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * One of NetworkUtils.CONNECTION_TYPE_*; CONNECTION_TYPE_NULL when there is no network or no
     * context.
     */
    public int getConnectionType() {
        return NetworkUtils.getConnectionType(context != null ? context : AppContextHolder.getInstance());
    }

    public int getNetworkType() {
        return getConnectionType();
    }
}
