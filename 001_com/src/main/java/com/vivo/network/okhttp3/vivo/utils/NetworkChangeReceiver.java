/*
 * Dispatches connectivity changes to registered NetworkChangeObserver instances. A single
 * BroadcastReceiver for CONNECTIVITY_ACTION is registered with the application context when the
 * first observer is added and unregistered when the last one leaves. On each broadcast it converts
 * the state to a code with NetworkUtils.getConnectionType and notifies observers, 0 going to
 * onNetDisconnected and any other code to onNetConnectTypeChanged. init must run before
 * registerObserver, since registering the receiver needs the stored context.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  @Description: 监听当前网络状态,负责一些网络状态改变的分发
 */
public class NetworkChangeReceiver {
    private static final int DEFAULT_INT_VALUE = -1;

    /**
     * Tracks whether the inner receiver is currently registered, so register and unregister each
     * take effect once per cycle.
     */
    private boolean mHasRegist;
    /**
     * Copy-on-write, so a broadcast can iterate while observers are added or removed without
     * ConcurrentModificationException.
     */
    private List<NetworkChangeObserver> mObservers = new CopyOnWriteArrayList<>();

    private Context mContext;
    private NetworkChangeReceiverInner mNetworkChangeReceiverInner;

    private static final NetworkChangeReceiver sInstance = new NetworkChangeReceiver();

    public static NetworkChangeReceiver getInstance() {
        return sInstance;
    }

    private NetworkChangeReceiver() {
        mNetworkChangeReceiverInner = new NetworkChangeReceiverInner();
    }

    public void init(Context context) {
        if (context != null) {
            // Keeping the application context lets the receiver outlive whichever component passed
            // the context in.
            mContext = context.getApplicationContext();
        }
    }

    /**
     * @param newNetworkId 当大于 0 时，表示网络可用，等于0时表示网络不可用
     */
    private void notifyObservers(int newNetworkId) {
        try {
            // One try surrounds the whole loop, so an exception from one observer stops delivery
            // to the observers after it.
            for (NetworkChangeObserver observer : mObservers) {
                if (observer == null) {
                    continue;
                }
                if (newNetworkId == 0) {
                    observer.onNetDisconnected();
                } else {
                    observer.onNetConnectTypeChanged(newNetworkId);
                }

            }

        } catch (Exception ignore) {
        }
    }

    /**
     * 注册网络变化广播，只注册一次
     */
    private void registerReceiver() {
        if (mHasRegist) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // If init has not stored a context this throws, the exception is ignored and
            // mHasRegist stays false, so a later registerObserver tries again.
            mContext.registerReceiver(mNetworkChangeReceiverInner, filter);
            mHasRegist = true;
        } catch (Exception ignore) {
        }
    }

    private void unregisterReceiver() {
        if (!mHasRegist) {
            return;
        }
        try {
            mContext.unregisterReceiver(mNetworkChangeReceiverInner);
            mHasRegist = false;
        } catch (Exception ignore) {
        }

    }

    public void registerObserver(NetworkChangeObserver observer) {
        if (observer == null) {
            return;
        }
        //确保注册了
        registerReceiver();

        // Duplicates are skipped, so an observer is notified once per broadcast however often it
        // registers.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }

    }

    public void unregisterObserver(NetworkChangeObserver observer) {
        if (observer == null || mObservers == null) {
            return;
        }

        mObservers.remove(observer);
        // Removing the last observer unregisters the receiver; the next registerObserver registers
        // it again.
        if (mObservers.size() == 0) {
            //已经没有观察者了，就去注册广播
            unregisterReceiver();
        }

    }

    private class NetworkChangeReceiverInner extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                //网络状态发生改变
                int currentNetworkId = NetworkUtils.getConnectionType(context);
                notifyObservers(currentNetworkId);
            }
        }

    }

}
