package com.vivo.speechsdk.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 用于接受监听Bbklog状态
 */
public class BbklogReceiver {
    private static final String TAG = "BbklogReceiver";
    private static final String BBKLOG_ACTION = "android.vivo.bbklog.action.CHANGED";
    private static volatile BbklogReceiver sInstance;
    private volatile boolean isBbklogOn = true;
    private volatile boolean isInit = false;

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

    public void init(Context context) {
        if (isInit) {
            return;
        }
        isInit = true;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BBKLOG_ACTION.equals(intent.getAction())) {
                    isBbklogOn = "on".equals(intent.getStringExtra("adblog_status"));
                    LogUtil.i(TAG, "bbklog on: " + isBbklogOn);
                }
            }
        }, new IntentFilter(BBKLOG_ACTION));
    }

    public boolean isBbklogOn() {
        return isBbklogOn;
    }
}
