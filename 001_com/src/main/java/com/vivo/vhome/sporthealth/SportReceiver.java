/*
 * Broadcast receiver that only logs each intent's action and its "sport_state" int extra, which
 * reads as -1 when the extra is absent. A null intent is ignored, and any exception thrown while
 * reading is logged instead of propagating.
 */
package com.vivo.vhome.sporthealth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.vhome.utils.LogUtils2;

public class SportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        try {
            int state = intent.getIntExtra("sport_state", -1);
            LogUtils2.info("SportReceiver", "action = " + intent.getAction() + ", state = " + state);
        } catch (Exception e) {
            LogUtils2.error("SportReceiver", "SportReceiver e:", e);
        }
    }
}
