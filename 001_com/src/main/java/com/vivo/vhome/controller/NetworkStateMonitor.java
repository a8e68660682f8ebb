/*
 * Keeps the network type in a static cache, read once at class load and updated by a connectivity
 * broadcast receiver that register installs. On a type change the receiver posts 4121, but only
 * for a move from a type other than 2 or 3 into 2 or 3; it then updates the cache and posts 4105.
 * isNetworkConnected reads the cache and reports false only for type 1.
 */
package com.vivo.vhome.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.vhome.component.rx.RxBus;
import com.vivo.vhome.component.rx.event.NormalEvent;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.NetworkUtils2;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkStateMonitor {

    //网络状态
    private static int networkType = NetworkUtils2.getNetworkType();

    private static AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * The receiver is registered on the application context and never unregistered here; the flag
     * only stops later calls from adding another one.
     */
    public static void register() {
        if (!registered.get()) {
            registerNetworkReceiver();
        }
        registered.set(true);
    }

    private static void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        // 注册网络变化的广播接收器
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppContextHolder.appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    int type = NetworkUtils2.getNetworkType();
                    // Example: going from 1 to 2 gives needBind false and needUnbind true, so 4121
                    // and then 4105 are posted; going from 2 to 3 posts only 4105.
                    if (type != networkType) {
                        boolean needBind = (networkType == 2 || networkType == 3);
                        boolean needUnbind = (type == 2 || type == 3);
                        if (!needBind && needUnbind) {
                            RxBus.getInstance().post(new NormalEvent(4121));
                        }
                        //变更网络状态
                        networkType = type;
                        RxBus.getInstance().post(new NormalEvent(4105));
                    }
                }
            }
        }, filter);
    }

    public static boolean isNetworkConnected() {
        return networkType != 1;
    }

}
