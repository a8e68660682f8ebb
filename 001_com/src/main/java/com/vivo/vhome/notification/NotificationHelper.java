/*
 * Turns two kinds of push payload, a transmission response and a scene push message, into system
 * notifications, and sets up the "device_info" channel. Each show method validates its payload,
 * builds a tap Intent only in certain cases, wraps it in an immutable PendingIntent, and hands a
 * NotificationInfo to a new NotificationSender that creates the channel and posts. Every public
 * method except getNotificationManager needs AppContextHolder.appContext to be set first, directly
 * or through NotificationSender.CHANNEL_NAME.
 */
package com.vivo.vhome.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.vhome.push.PushBean.ScenePushMessage;
import com.vivo.vhome.push.vivo.TransmissionResponse;
import com.vivo.vhome.scene.ui.SceneSmartDetailsActivity;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

public class NotificationHelper {
    public static void showTransmissionNotification(Context context, TransmissionResponse response) {
        // Without data there is no title, text or target, so nothing is posted.
        if (response == null || response.data == null) {
            return;
        }
        NotificationSender baseNf = new NotificationSender(context);
        // When redirect is false, this empty Intent is what the PendingIntent wraps.
        Intent intent = new Intent();
        if (response.data.redirect) {
            // An implicit action that the system resolves to whichever activity declares it. The
            // extras name the device, the calling package and the push origin.
            intent = new Intent("vivo.intent.action.VHOME_INNER_JUMP");
            intent.putExtra("device_uid", response.data.deviceId);
            intent.putExtra("callingPkg", context.getPackageName());
            intent.putExtra("iot_app_from", "push");
            // NEW_TASK is needed because the context that later starts it may not be an Activity,
            // and CLEAR_TASK starts the target on a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        NotificationInfo notificationInfo = new NotificationInfo(response);
        // FLAG_IMMUTABLE stops the receiver from altering the wrapped Intent, and Android 12 and
        // later require an explicit mutability flag.
        notificationInfo.pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationInfo.setHighPriority(true);
        baseNf.sendNotification(notificationInfo);
    }

    public static void showSceneNotification(Context context, ScenePushMessage scenePushMessage) {
        if (scenePushMessage == null || scenePushMessage.getSceneSystemPushData() == null) {
            return;
        }
        ScenePushMessage.SceneSystemPushDataBean sceneSystemPushDataBean = scenePushMessage.getSceneSystemPushData();
        // Rejects a scene ID of 0 or below before any notification work is done.
        if (sceneSystemPushDataBean == null || sceneSystemPushDataBean.getSceneId() <= 0) {
            VHomeLog.logInfo("NotificationHelper", "[makeSceneNotification] scene data invalid");
            return;
        }
        VHomeLog.logDebug("NotificationHelper", "[makeSceneNotification] " + sceneSystemPushDataBean.getSceneName());
        NotificationSender baseNf = new NotificationSender(context);
        Intent intent = new Intent();
        // Only type 5 gets an explicit target, the details screen opened with the scene ID; other
        // types keep the empty Intent.
        if (sceneSystemPushDataBean.getSceneType() == 5) {
            intent.setClassName(AppContextHolder.appContext.getPackageName(), SceneSmartDetailsActivity.class.getName());
            intent.putExtra("scene_id", sceneSystemPushDataBean.getSceneId());
            intent.putExtra("iot_app_from", "0");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        NotificationInfo notificationInfo = new NotificationInfo(sceneSystemPushDataBean.getSceneName(), sceneSystemPushDataBean.getContent());
        notificationInfo.pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationInfo.setHighPriority(true);
        baseNf.sendNotification(notificationInfo);
    }

    public static void createNotificationChannel() {
        NotificationManager notificationManager = getNotificationManager(
                AppContextHolder.appContext);
        if (notificationManager != null) {
            // NotificationChannel exists only from API 26, so older releases create nothing here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channelInfo = new NotificationChannel(
                        "device_info", NotificationSender.CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channelInfo.setShowBadge(false);
                notificationManager.createNotificationChannel(channelInfo);
            }
        }
    }

    public static NotificationManager getNotificationManager(Context context) {
        // Stays null if the context is null or getSystemService throws, since the Throwable is
        // swallowed; callers must check for null.
        NotificationManager notificationManager = null;
        try {
            if (context != null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        } catch (Throwable throwable) {
        }
        return notificationManager;
    }
}
