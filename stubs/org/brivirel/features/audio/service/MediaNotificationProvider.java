package org.brivirel.features.audio.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RemoteViews;

/**
 * Stand-in for the quick-app engine's media notification provider type (the engine's audio feature
 * is not in the tree and no registry serves it): what the audio service asks of the host to show
 * a quick app's playback notification.
 */
public abstract class MediaNotificationProvider {
    public abstract void initNotification(NotificationManager notification, String pkg,
            AudioService service, MediaControllerCompat.TransportControls transportControls,
            RemoteViews contentView, int requestCode, PendingIntent stopIntent,
            PendingIntent pauseIntent, PendingIntent playIntent, PendingIntent preIntent,
            PendingIntent nextIntent, String title, String artist, String cover);

    public abstract Notification buildNotification();

    public abstract boolean configView(PlaybackStateCompat state);

    public abstract boolean isStopWhenRemoveNotification();

    public abstract boolean show(Notification notification);

    public abstract boolean hidden();
}
