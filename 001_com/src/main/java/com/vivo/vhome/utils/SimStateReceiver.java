/*
 * Receives SIM state broadcasts, reduces the current TelephonyManager SIM state to 0 (ready) or 1
 * (anything else), and passes it to the registered listener.
 */
package com.vivo.vhome.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class SimStateReceiver extends BroadcastReceiver {
    private SimStateListener listener;
    /**
     * Starts at 1 and keeps the last reported value between broadcasts.
     */
    private int simStatus = 1;//1-no sim ,0-sim ok

    //设置监听
    public void setListener(SimStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions delivered to this receiver are ignored.
        if (intent.getAction().equals("android.intent.action.SIM_STATE_CHANGED")) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();

            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    simStatus = 1;//no sim
                    break;
                case TelephonyManager.SIM_STATE_READY:
                    simStatus = 0;//sim ok
                    break;
                default:
                    simStatus = 1;
                    break;
            }
            // The listener is called without a null check, so setListener must run before a
            // matching broadcast arrives.
            listener.onSimStateChanged(simStatus);
        }

    }

    //回调接口
    public interface SimStateListener {
        void onSimStateChanged(int simState);
    }
}
