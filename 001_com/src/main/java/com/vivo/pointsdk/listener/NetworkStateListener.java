package com.vivo.pointsdk.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered for CONNECTIVITY_ACTION; tells each added callback when a network is connected.
 */
public class NetworkStateListener extends BroadcastReceiver {
    private final List<SimpleCallback> listeners = new CopyOnWriteArrayList<>();

    public void addListener(SimpleCallback listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return;
        }
        for (SimpleCallback listener : listeners) {
            listener.onCallback();
        }
    }
}
