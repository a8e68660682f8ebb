/*
 * Receives broadcasts and only logs each intent's action under its tag; nothing is dispatched or
 * changed, so receiving one has no further effect.
 */
package com.vivo.hybrid.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.hybrid.vlog.LogUtils;

public class HeadsetButtonReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadsetButtonReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtils.i(TAG, "onReceive action:" + intent.getAction());

    }
}
