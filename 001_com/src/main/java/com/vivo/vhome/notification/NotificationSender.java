/*
 * Posts a NotificationInfo as a system notification: sendNotification first creates the info's
 * channel, then builds the notification and posts it. As a ContextWrapper around the caller's
 * context, it uses that context for getSystemService and the builder, and caches the
 * NotificationManager after the first lookup. CHANNEL_NAME is read from resources when the class
 * loads, so AppContextHolder.appContext must be set before anything first touches this class.
 */
package com.vivo.vhome.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.AppContextHolder;

import java.util.UUID;

public class NotificationSender extends ContextWrapper {
    public static final String CHANNEL_NAME = AppContextHolder.appContext.getString(R.string.device_info);
    private NotificationManager notificationManager;
    public NotificationSender(Context context) {
        super(context);
    }

    public NotificationManager getNotificationManager() {
        if (null == notificationManager) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void createChannel(NotificationInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Calling createNotificationChannel again with an existing ID does not add a duplicate
        // channel.
        NotificationChannel channel = new NotificationChannel(info.channelId, info.channelName,
                NotificationManager.IMPORTANCE_HIGH);
        if (!info.isHighPriority()) {
            channel.setLockscreenVisibility(1);
            channel.enableVibration(true);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        } else {
            channel.setLockscreenVisibility(0);
            channel.enableVibration(false);
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
        }
        getNotificationManager().createNotificationChannel(channel);
    }

    private Notification buildNotification(NotificationInfo info) {
        Notification.Builder builder = new Notification.Builder(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, a notification without a valid channel is not shown, so this ID
            // must match the channel created in createChannel.
            builder.setChannelId(info.channelId);
        }
        builder.setContentTitle(info.title);
        builder.setContentText(info.content);
        builder.setSmallIcon(R.drawable.icon);
        builder.setAutoCancel(true);
        Bundle extra = new Bundle();
        extra.putInt("vivo.summaryIconRes", R.drawable.icon);
        builder.setExtras(extra);
        builder.setContentIntent(info.pendingIntent);
        builder.setShowWhen(true);
        // Green light, blinking 300 ms on and 300 ms off.
        int lights[] = new int[] {Color.GREEN, 300, 300};
        builder.setLights(lights[0], lights[1], lights[2]);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // Priority only affects releases before API 26; later releases use the channel importance
        // instead.
        builder.setPriority(Notification.PRIORITY_HIGH);
        return builder.build();
    }

    public void sendNotification(NotificationInfo info) {
        createChannel(info);
        Notification notification = buildNotification(info);
        // A random ID for each post means each notification appears separately, instead of
        // replacing an earlier one under the same tag.
        getNotificationManager().notify("vhome_transmission", UUID.randomUUID().hashCode(), notification);
    }
}
