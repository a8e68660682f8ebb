package com.vivo.agentsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.vivo.agentsdk.app.AgentApplication;

/**
 * Broadcasts of the time scene tasks inside this app, the location check the reminders ask, and
 * the end of a task's ringing.
 */
public class BroadcastUtil {

    /**
     * Sends the action to this app's own receivers only.
     */
    public static void sendBroadcast(String action) {
        Context context = AgentApplication.getAppContext();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * True while the app may not read the location.
     */
    public static boolean isLocationRestricted() {
        Context context = AgentApplication.getAppContext();
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops the ringing of a due time scene task.
     */
    public static void stopRemind() {
        TimeSceneRingUtils.getInstance().stopRing();
    }

    /**
     * Tells the app's time scene receivers that the tasks changed, as a new task does.
     */
    public static void sendTaskUpdateBroadcast() {
        sendBroadcast(Constant.TIME_SCENE_ACTION);
    }

    /**
     * Hands the tap on the mission card's tip to the timer app, with its timer action.
     */
    public static void sendTipBroadcast() {
        Context context = AgentApplication.getAppContext();
        Intent intent = new Intent(Constant.TIME_SCENE_ACTION);
        intent.setPackage(Constant.PACKAGE_TIME_SCENE);
        context.sendBroadcast(intent);
    }

    /**
     * Ends the reminding of a task that has been marked done.
     */
    public static void sendRemindEndBroadcast() {
        stopRemind();
    }
}
