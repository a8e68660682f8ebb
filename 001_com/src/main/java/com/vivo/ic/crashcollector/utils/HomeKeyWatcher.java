package com.vivo.ic.crashcollector.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its callbacks when the user presses Home (the system closes its dialogs with reason
 * "homekey").
 */
public class HomeKeyWatcher {

    public interface HomeKeyCallback {
        void onHomePressed();
    }

    private final Context mContext;
    private final List<HomeKeyCallback> mCallbacks = new ArrayList<>();
    private boolean mRegistered;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("homekey".equals(intent.getStringExtra("reason"))) {
                for (HomeKeyCallback callback : new ArrayList<>(mCallbacks)) {
                    callback.onHomePressed();
                }
            }
        }
    };

    public HomeKeyWatcher(Context context) {
        mContext = context;
    }

    public void addCallback(HomeKeyCallback callback) {
        mCallbacks.add(callback);
    }

    public void removeCallback(HomeKeyCallback callback) {
        mCallbacks.remove(callback);
    }

    public void register() {
        if (!mRegistered) {
            mRegistered = true;
            mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED);
        }
    }

    public void unregister() {
        if (mRegistered) {
            mRegistered = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }
}
