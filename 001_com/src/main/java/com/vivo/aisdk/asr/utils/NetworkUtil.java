/*
 * Keeps two cached connectivity flags, general network availability and Wi-Fi presence, refreshed
 * from ConnectivityManager. init stores the context, fills both flags at once and registers a
 * receiver for connectivity broadcasts that recomputes them on each change. The getters therefore
 * return snapshots instead of querying the system. Before init both getters report false.
 */
package com.vivo.aisdk.asr.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

/**
 * 用于监听网络状态
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    /**
     * Volatile because the broadcast callback writes these flags while callers read them from
     * other threads.
     */
    private volatile boolean mWifiConnect = false;

    private volatile boolean mNetWorkConnect = false;

    private static NetworkUtil sInstance;
    private volatile boolean isInit = false;
    /**
     * Assigned once in init; both refresh methods read it, so they may only run after it is set.
     */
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

    /**
     * Later calls return early, so the first context passed is kept and only one receiver is
     * registered.
     */
    public void init(Context context) {
        LogUtil.d(TAG, "init: " + context);
        if (isInit) {
            return;
        }
        isInit = true;
        // Must come before the two refresh calls, since both read mContext.
        mContext = context;
        setNetWorkConnect();
        setWifiConnect();
        BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                LogUtil.d(TAG, "onReceive action: " + action);
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    NetworkInfo localNetworkInfo = intent.getParcelableExtra("networkInfo");
                    // Broadcasts without the networkInfo extra are ignored. Otherwise the flags
                    // are re-read from ConnectivityManager rather than taken from the extra
                    // itself.
                    if (localNetworkInfo == null) {
                        return;
                    }
                    setNetWorkConnect();
                    setWifiConnect();
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mReceiver, mFilter);
    }

    /**
     * Reports Wi-Fi if any network known to the system, not only the active one, has type WIFI;
     * the loop stops at the first match. A missing manager or network list leaves the flag false.
     */
    private void setWifiConnect() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            boolean isActiveWifi = false;
            Network networks[] = manager.getAllNetworks();
            if (networks != null) {
                for (Network network : networks) {
                    final NetworkInfo info = manager.getNetworkInfo(network);
                    if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                        mWifiConnect = true;
                        isActiveWifi = true;
                        break;
                    }
                }
            }
            if (!isActiveWifi) {
                mWifiConnect = false;
            }
        } else {
            mWifiConnect = false;
        }
    }

    public boolean isWifiConnected() {
        return mWifiConnect;
    }

    private void setNetWorkConnect() {
        LogUtil.d(TAG, "setNetWorkConnect");
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            // Only the active network counts here; with no active network or no manager the flag
            // is set to false.
            NetworkInfo localNetworkInfo = connMgr.getActiveNetworkInfo();
            LogUtil.d(TAG, "localNetworkInfo ：" + localNetworkInfo);
            if (localNetworkInfo != null) {
                mNetWorkConnect = localNetworkInfo.isAvailable();
                LogUtil.d(TAG, "mNetWorkConnect : " + mNetWorkConnect);
                return;
            }
        }
        mNetWorkConnect = false;
    }

    public boolean isNetWorkAvailable() {
        LogUtil.d(TAG, "isNetWorkAvailable : " + mNetWorkConnect);
        return mNetWorkConnect;
    }
}
