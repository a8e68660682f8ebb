/*
 * Wraps a remote client's binder together with the key and version it registered under, and relays
 * callbacks to it. callback and callbacks catch every exception, including the one a null binder
 * causes, and only log it. callbackWithThrows lets a RemoteException reach the caller and skips
 * the call when no binder is set.
 */
package com.vivo.hybrid.main;

import android.os.Bundle;
import android.os.RemoteException;

import com.vivo.hybrid.main.aidl.IHybridClient;
import com.vivo.hybrid.vlog.LogUtils;

public class HybridClient {
    private static final String TAG = "HybridClient";
    private String mClientKey;
    private IHybridClient mClient;
    private int mClientVersion;

    public HybridClient(String clientKey, IHybridClient client, int clientVersion) {
        this.mClientKey = clientKey;
        this.mClient = client;
        this.mClientVersion = clientVersion;
    }

    public String getClientKey() {
        return mClientKey;
    }

    public int getClientVersion() {
        return mClientVersion;
    }

    public void callback(String originKey, int method, String originData) {
        try {
            mClient.callback(originKey, method, originData);
        } catch (Exception e) {
            LogUtils.e(TAG, "callback exception: ", e);
        }
    }

    public void callbacks(String originKey, int method, Bundle origin) {
        try {
            mClient.callbacks(originKey, method, origin);
        } catch (Exception e) {
            LogUtils.e(TAG, "callback exception: ", e);
        }
    }

    public void callbackWithThrows(String originKey, int method, String originData) throws RemoteException {
        if (mClient != null) {
            mClient.callback(originKey, method, originData);
        } else {
            LogUtils.e(TAG, "callbackWithThrows client is null");
        }
    }

    /**
     * Reports false when the binder is dead or when querying it throws, for instance because no
     * binder was given.
     */
    public boolean isAlive() {
        boolean alive = false;
        try {
            alive = mClient.asBinder().isBinderAlive();
        } catch (Exception e) {
            LogUtils.e(TAG, "callback exception: ", e);
        }
        return alive;
    }
}
