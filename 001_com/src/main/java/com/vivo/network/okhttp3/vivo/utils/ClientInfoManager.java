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
    private String networkId;
    private int networkIdType;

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

    /**
     * True once init has given a context.
     */
    public boolean isEnabled() {
        return context != null;
    }

    /**
     * The network read at the last refresh: the Wi-Fi name on Wi-Fi, else "".
     */
    public String getNetworkId() {
        return networkId;
    }

    /**
     * True before the first refresh and whenever the connection type has changed since.
     */
    public boolean shouldRefresh() {
        return networkId == null || networkIdType != getConnectionType();
    }

    public void refresh() {
        networkIdType = getConnectionType();
        String ssid = networkIdType == NetworkUtils.CONNECTION_TYPE_WIFI && context != null
                ? NetworkUtils.getWifiSSID(context) : null;
        networkId = ssid == null ? "" : ssid;
    }
}
