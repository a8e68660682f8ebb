/*
 * Tracks one process-wide on/off flag that callers read through isBbklogOn. init seeds the flag
 * from the persist.sys.log.ctrl property, where only "yes" means on. It then registers a broadcast
 * receiver that updates the flag each time the change action arrives. Before init runs, the flag
 * reads true.
 */
package com.vivo.aisdk.net.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BbklogReceiver {
    private static final String TAG = "BbklogReceiver";
    private static final String BBKLOG_ACTION = "android.vivo.bbklog.action.CHANGED";

    /**
     * Volatile because the receiver writes it on the broadcast thread while other threads read it.
     */
    private volatile boolean isBbklogOn = true;

    private static BbklogReceiver sInstance;

    public static BbklogReceiver getInstance() {
        if (sInstance == null) {
            synchronized (BbklogReceiver.class) {
                if (sInstance == null) {
                    sInstance = new BbklogReceiver();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        isBbklogOn = "yes".equals(
                SystemPropertiesUtil.getSystemProperty("persist.sys.log.ctrl", "unknown"));
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.d(TAG, "onReceive action: " + action);
                if (BBKLOG_ACTION.equals(action)) {
                    String value = intent.getStringExtra("adblog_status");
                    LogUtil.i(TAG, "value: " + value);
                    // Any value other than "on", including a missing extra that gives null, turns
                    // the flag off.
                    if ("on".equals(value)) {
                        isBbklogOn = true;
                    } else {
                        isBbklogOn = false;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BBKLOG_ACTION);
        // Each call registers another receiver on the given context; none is unregistered here.
        context.registerReceiver(receiver, filter);
    }

    public boolean isBbklogOn() {
        return isBbklogOn;
    }
}
