/*
 * Handles the broadcast sent when the notification body is tapped and opens MentalHealthActivity.
 * It reuses the incoming intent, so any extras are carried along, or creates a new one if the
 * intent is null. NEW_TASK is needed because a receiver's context has no activity task.
 */
package com.vivo.vhome.mentalHealth.musicRecommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.vhome.mentalHealth.MentalHealthActivity;
import com.vivo.vhome.utils.NavigationUtils;

/**
 * @Des 通知栏点击跳转到心理健康页
 */
public class NotificationBarClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, MentalHealthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        NavigationUtils.startActivity(context, intent);
    }

}
