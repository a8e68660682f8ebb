/*
 * Listens for the local broadcast announcing that an app is running and forwards it to the hybrid
 * platform as an onHybridAppLaunched request carrying the package name from the "app" extra and
 * the time of receipt. Broadcasts with another action or without a package name are ignored.
 */
package com.vivo.hybrid.sub.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.sdk.Hybrid;
import com.vivo.hybrid.sdk.Request;

public class AppRunningReceiver extends BroadcastReceiver {

    private static final String TAG = "AppRunningReceiver";

    public static final String RUNNING_APP_ACTION = "local.action.BROADCAST_RUNNING_APP";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.i(TAG, "AppRunningReceiver, onReceive action = " + action);
        if (RUNNING_APP_ACTION.equals(action)) {
            // Wall-clock milliseconds taken when the broadcast arrives serve as the launch time.
            long launchTime = System.currentTimeMillis();
            String pkgName = intent.getStringExtra("app");
            if (!TextUtils.isEmpty(pkgName)) {
                Request request = new Request("onHybridAppLaunched");
                request.addParam("packageName", pkgName);
                request.addParam("launchTime", launchTime);
                Hybrid.execute(context, request, null);
            }
        }
    }
}
