/*
 * On each broadcast, checks connectivity and posts to MessageDispatcher, one second later, either
 * 4101 (network change: reconnect from a reset state) or 4098 (stop the heartbeat and cancel
 * retries). Exceptions during the check are swallowed.
 */
package com.vivo.im.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.vivo.im.StringBuilderUtils;
import com.vivo.im.dispatch2.MessageDispatcher;
import com.vivo.im.util.Logger;

/**
 * 网络链接变化的广播监听
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.v("NetworkChangedReceiver", StringBuilderUtils.obtain("onReceive: action:").append(intent.getAction()).toString());
        ConnectivityManager manager = null;
        try {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Below API 21, an active network counts as connected; from 21 on, a non-empty
            // getAllNetworks result counts.
            if (Build.VERSION.SDK_INT < 21) {
                NetworkInfo netInfo = manager.getActiveNetworkInfo();
                if (netInfo != null) {
                    Logger.v("NetworkChangedReceiver", "onReceive: 网络连接成功");
                    MessageDispatcher.getInstance().sendMessageDelayed(4101, 1000L);
                } else {
                    Logger.v("NetworkChangedReceiver", "onReceive: 网络断开");
                    MessageDispatcher.getInstance().sendMessageDelayed(4098, 1000L);
                }
            } else {

                Network[] allNetworks = manager.getAllNetworks();
                if (null != allNetworks && allNetworks.length > 0) {
                    Logger.v("NetworkChangedReceiver", "onReceive: 网络连接成功");
                    MessageDispatcher.getInstance().sendMessageDelayed(4101, 1000L);
                } else {
                    Logger.v("NetworkChangedReceiver", "onReceive: 网络断开");
                    MessageDispatcher.getInstance().sendMessageDelayed(4098, 1000L);
                }
            }
        } catch (Exception e) {

        }
    }

}
