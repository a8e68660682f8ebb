/*
 * Tracks whether Bbklog is on, so LogUtil can decide whether to print anything. init reads the
 * log-control system property once. It then registers a broadcast receiver that updates the flag
 * whenever the Bbklog change action arrives and passes the new state to SdkInit's init. Until init
 * runs the flag stays true, so logging is allowed by default.
 */
package com.vivo.aisdk.asr.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.aisdk.asr.SdkInit;

/**
 * 用于接受监听Bbklog状态
 */
public class BbklogReceiver {
    private static final String TAG = "BbklogReceiver";
    /**
     * Volatile because the broadcast callback writes it while LogUtil reads it from whatever
     * thread is logging.
     */
    private volatile boolean isBbklogOn = true;
    private volatile boolean isInit = false;
    private static BbklogReceiver sInstance;
    private static final String BBKLOG_ACTION = "android.vivo.bbklog.action.CHANGED";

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

    private BbklogReceiver() {
    }

    /**
     * Only the first call has any effect; later calls return early, so the receiver is registered
     * only once.
     */
    public void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        String value = SystemPropertiesUtil.getSystemProperty(LogUtil.LOG_CTRL, "unknown");
        // Only the exact value "yes" turns the flag on; the "unknown" default and any other value
        // turn it off.
        isBbklogOn = "yes".equals(value);
        BroadcastReceiver receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.d(TAG, "onReceive action: " + action);
                if (BBKLOG_ACTION.equals(action)) {
                    String value = intent.getStringExtra("adblog_status");
                    LogUtil.i(TAG, "value: " + value);
                    // Any status other than "on", including a missing extra (null), is treated as
                    // off.
                    if ("on".equals(value)) {
                        isBbklogOn = true;
                        SdkInit.getInstance().init(isBbklogOn);
                    } else {
                        isBbklogOn = false;
                        SdkInit.getInstance().init(isBbklogOn);
                    }
                }

            }
        };
        IntentFilter intentfilter = new IntentFilter(BBKLOG_ACTION);
        context.registerReceiver(receiver, intentfilter);
    }

    public boolean isBbklogOn() {
        return isBbklogOn;
    }

}
