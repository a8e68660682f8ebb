/*
 * Counts successes and connects in a lazily created singleton that registers itself with
 * NetworkMonitor on construction, so any network change or state change resets both counters to
 * zero.
 */
package com.vivo.network.okhttp3.vivo.stats;

import com.vivo.network.okhttp3.vivo.utils.NetworkMonitor;
import com.vivo.network.okhttp3.vivo.utils.NetworkStateListener;

public class RequestCounter implements NetworkStateListener {

    private static volatile RequestCounter instance;
    private int successCount = 0;
    private int connectCount = 0;

    private RequestCounter() {
        NetworkMonitor.getInstance().register(this);
    }

    /**
     * Double-checked locking on a volatile field builds one instance, and with it one
     * NetworkMonitor registration.
     */
    public static RequestCounter getInstance() {
        if (null == instance) {
            synchronized (RequestCounter.class) {
                if (null == instance) {
                    instance = new RequestCounter();
                }
            }
        }
        return instance;
    }

    public synchronized void incrementSuccess() {
        successCount++;
    }

    public synchronized void incrementConnect() {
        connectCount++;
    }

    public synchronized void reset() {
        successCount = 0;
        connectCount = 0;
    }

    @Override
    public void onNetworkChange() {
        // Resets through the singleton, which is this same instance since the constructor is
        // private.
        RequestCounter.this.getInstance().reset();
    }

    @Override
    public void onStateChange(int oldState) {
        RequestCounter.this.getInstance().reset();
    }
}
