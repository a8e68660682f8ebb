package org.brivirel.common.resident;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import org.brivirel.model.AppInfo;

import java.util.Set;

/**
 * Stand-in for the quick-app engine's resident service (the engine is not in the tree and no
 * registry serves it): a foreground service that keeps a quick app running while it uses a
 * resident feature. The engine binds it and calls the binder; subclasses build the notification.
 */
public class ResidentService extends Service {
    private static final String CHANNEL_ID = "channel.system.resident";

    @Override
    public IBinder onBind(Intent intent) {
        return new ResidentBinder();
    }

    public class ResidentBinder extends Binder {
        /** Shows the app's resident notification and puts the service in the foreground. */
        public void notifyUser(AppInfo appInfo, String desc, Set<String> features) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.createNotificationChannel(new NotificationChannel(getChannelId(),
                        appInfo.getName(), NotificationManager.IMPORTANCE_LOW));
            }
            startForeground(getNotificationId(appInfo.getPackage()),
                    buildNotification(ResidentService.this, appInfo, desc, features));
        }

        public void removeNotify() {
            stopForeground(true);
        }

        public void showPowerNotify(AppInfo appInfo) {
        }

        public boolean updateNotificationDesc(AppInfo appInfo, String desc, Set<String> features) {
            return false;
        }

        protected Notification buildNotification(Context context, AppInfo appInfo, String desc, Set<String> features) {
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, getChannelId()) : new Notification.Builder(context);
            return builder.setContentTitle(appInfo.getName()).setContentText(desc)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentIntent(createContentIntent(context, appInfo.getPackage())).build();
        }

        protected RemoteViews buildRemoteViews(Context context, AppInfo appInfo, String desc, Set<String> features) {
            return null;
        }

        protected String getChannelId() {
            return CHANNEL_ID;
        }

        protected int getNotificationId(String pkg) {
            return pkg.hashCode();
        }

        protected int getRequestCode(String pkg) {
            return pkg.hashCode();
        }

        /** Opens the host app with the quick app's package. */
        protected PendingIntent createContentIntent(Context context, String pkg) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent().setPackage(context.getPackageName());
            }
            intent.putExtra("EXTRA_APP", pkg);
            return PendingIntent.getActivity(context, getRequestCode(pkg), intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }
}
