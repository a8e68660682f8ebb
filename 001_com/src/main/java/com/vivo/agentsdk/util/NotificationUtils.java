/*
 * Builds a notification that opens pi when tapped and dismisses itself. On Android O or later it
 * first registers a high-importance channel with id "com.vivo.agent" through reflection, then
 * creates the builder through the reflected (Context, String) constructor so the notification is
 * bound to that channel. On older versions, or when reflection fails, it falls back to the
 * one-argument builder. Before returning, it cancels notification id 1200, and the caller is
 * responsible for posting the result.
 */
package com.vivo.agentsdk.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.vivo.agentsdk.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class NotificationUtils {

    public static Notification createNotification(Context context, String title, String content, PendingIntent pi) {

        // The channel is registered before the builder so the channel id used below already
        // exists.
        if (BuildVersionUtils.isOorLater()) {
            createChannel(context);
        }

        Notification.Builder builder = null;
        if (BuildVersionUtils.isOorLater()) {
            try {
                Class builderClass = Class.forName("android.app.Notification$Builder");
                if (builderClass != null) {
                    // The String argument is the channel id, and it must match the id that
                    // createChannel registers.
                    Constructor constructor = builderClass.getDeclaredConstructor(Context.class, String.class);
                    if (constructor != null) {
                        builder = (Notification.Builder) constructor.newInstance(context, "com.vivo.agent");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Used before O and whenever the reflective construction threw; a builder made this way is
        // given no channel id.
        if (builder == null) {
            builder = new Notification.Builder(context);
        }

        Bundle extras = new Bundle();
        // The summary icon resource travels in the extras bundle, separate from the small icon set
        // below.
        extras.putInt("vivo.summaryIconRes", R.drawable.jovivoice_notification_title);

        builder.setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .setContentIntent(pi)
            .setShowWhen(true)
            .setExtras(extras);

        // O and later get the svg drawable, while older versions get the plain icon drawable.
        if (BuildVersionUtils.isOorLater()) {
            builder.setSmallIcon(R.drawable.ic_jovivoice_notification_svg);
        } else {
            builder.setSmallIcon(R.drawable.ic_jovivoice_notification_icon);
        }

        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes any notification already shown under id 1200 before the new one is returned.
        nm.cancel(1200);
        return builder.build();
    }

    /**
     * Registers the channel through reflection, using the app name as both its name and its
     * description. Any exception in the chain is printed and stops the remaining steps, so the
     * channel may not be created, but createNotification still continues.
     */
    public static void createChannel(Context context) {
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        String name = context.getString(R.string.app_name);
        String description = context.getString(R.string.app_name);

        try {
            Class channelClass = Class.forName("android.app.NotificationChannel");
            if (channelClass != null) {
                Constructor constructor = channelClass.getConstructor(String.class, CharSequence.class, int.class);

                if (constructor != null) {
                    //IMPORTANCE_HIGH = 4,IMPORTANCE_DEFAULT = 3,IMPORTANCE_LOW = 2,IMPORTANCE_MIN = 1,IMPORTANCE_NONE = 0,IMPORTANCE_UNSPECIFIED = -1000,
                    Object mChannel = constructor.newInstance("com.vivo.agent", name, NotificationManager.IMPORTANCE_HIGH);

                    Method setDescription = channelClass.getDeclaredMethod("setDescription", String.class);

                    if (setDescription != null) {
                        setDescription.invoke(mChannel, description);
                    }

                    // Despite the variable name, this looks up enableLights; the light color is
                    // set in the next step.
                    Method setShowBadge = channelClass.getDeclaredMethod("enableLights", boolean.class);

                    if (setShowBadge != null) {
                        setShowBadge.invoke(mChannel, true);
                    }

                    Method setLightColor = channelClass.getDeclaredMethod("setLightColor", int.class);

                    if (setLightColor != null) {
                        setLightColor.invoke(mChannel, Color.RED);
                    }

                    Method enableVibration = channelClass.getDeclaredMethod("enableVibration", boolean.class);

                    if (enableVibration != null) {
                        enableVibration.invoke(mChannel, true);
                    }

                    // The method is looked up on the manager's runtime class, and the channel
                    // object is passed with its reflected type.
                    Method createNotificationChannel = mNotificationManager.getClass().getDeclaredMethod("createNotificationChannel", channelClass);

                    if (createNotificationChannel != null) {
                        createNotificationChannel.invoke(mNotificationManager, mChannel);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
