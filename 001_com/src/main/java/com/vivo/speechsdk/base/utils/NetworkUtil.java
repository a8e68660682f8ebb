package com.vivo.speechsdk.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 用于监听网络状态，init后调用registerReceiver开始监听
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    private static volatile NetworkUtil sInstance;
    private volatile boolean mNetWorkConnect = false;
    private volatile boolean mRegistered = false;
    private Context mContext;

    public static NetworkUtil getInstance() {
        if (sInstance == null) {
            synchronized (NetworkUtil.class) {
                if (sInstance == null) {
                    sInstance = new NetworkUtil();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        setNetWorkConnect();
    }

    public synchronized void registerReceiver() {
        if (mRegistered || mContext == null) {
            return;
        }
        mRegistered = true;
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    setNetWorkConnect();
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void setNetWorkConnect() {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connMgr == null ? null : connMgr.getActiveNetworkInfo();
        mNetWorkConnect = info != null && info.isAvailable();
        LogUtil.d(TAG, "mNetWorkConnect : " + mNetWorkConnect);
    }

    public boolean isNetWorkAvailable() {
        return mNetWorkConnect;
    }
}
