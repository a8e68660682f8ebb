package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * Stand-in for the OPPO push SDK's entry (com.heytap.msp.push, served by no registry). The SDK
 * talks to the push service of OPPO phones; this machine has none, so push is not supported and
 * a registration reports failure to its callback.
 */
public final class HeytapPushManager {
    private HeytapPushManager() {
    }

    public static void init(Context context, boolean debugMode) {
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(-1, null);
        }
    }

    public static void unRegister() {
    }

    public static void requestNotificationPermission() {
    }
}
