package com.vivo.network.okhttp3.vivo.utils;

/**
 * Passes the changes seen by {@link NetworkChangeReceiver} to {@link NetworkStateListener}s: a
 * new connection type is a network change, a disconnect a state change from the last type.
 */
public final class NetworkMonitor {

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private volatile int mLastType = -1;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void register(final NetworkStateListener listener) {
        NetworkChangeReceiver.getInstance().registerObserver(new NetworkChangeObserver() {
            @Override
            public void onNetDisconnected() {
                listener.onStateChange(mLastType);
            }

            @Override
            public void onNetConnectTypeChanged(int networkId) {
                mLastType = networkId;
                listener.onNetworkChange();
            }
        });
    }
}
