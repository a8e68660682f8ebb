/*
 * Builds and refreshes a custom media playback notification for an AudioService. initNotification
 * must run first, since every other method reads the service, the RemoteViews and the pending
 * intents it stores. configView fills the shared RemoteViews with the play or pause button, cover
 * art, text rows and click intents, buildNotification wraps those views in a Notification, and
 * show posts it under mRequestCode. Cover and app-icon bitmaps load asynchronously and are applied
 * on the main thread, where updateNotificationIcon re-posts the last built notification once.
 * hidden drops that notification and any pending icon updates.
 */
package com.vivo.hybrid.main.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.vivo.hybrid.R;
import com.vivo.hybrid.main.DispatcherActivity;
import com.vivo.hybrid.vlog.LogUtils;

import java.lang.ref.WeakReference;

import org.brivirel.common.utils.IconUtils;
import org.brivirel.common.utils.IntentUtils;
import org.brivirel.features.audio.service.AudioService;
import org.brivirel.features.audio.service.MediaNotificationProvider;
import org.brivirel.runtime.HapEngine;

public class MediaNotificationProviderImpl extends MediaNotificationProvider {
    private static final String TAG = "MediaNotificationProviderImpl";
    private NotificationManager mNotificationManager;
    /**
     * Last notification returned by buildNotification. updateNotificationIcon re-posts it when a
     * late bitmap arrives and then clears it, so each build is re-shown at most once.
     */
    private Notification mCurrentNotification;
    private PendingIntent mPlayIntent;
    private PendingIntent mPauseIntent;
    private PendingIntent mStopIntent;
    private RemoteViews mRemoteViews;
    /**
     * Rounded cover bitmap, held weakly so it can be collected. Every use checks get() and a null
     * result triggers a reload.
     */
    private WeakReference<Bitmap> mIcon;
    /**
     * App icon used as the cover when no cover URI is set or the cover bitmap comes back null. It
     * is held weakly in the same way.
     */
    private WeakReference<Bitmap> mAppIcon;
    /**
     * Main-looper handler that all async bitmap results are posted to, so the RemoteViews and the
     * re-post are only touched on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private AudioService mService;
    protected String mPkg;
    /**
     * Serves as both the notification id in show and the request code of the content
     * PendingIntent, so each show replaces the same notification.
     */
    protected int mRequestCode;
    protected String mTitle;
    protected String mArtist;
    protected String mCover;
    /**
     * Cover URI that was last loaded. configView compares it with mCover to skip a reload when the
     * cover is unchanged.
     */
    protected String mCurrentCover;

    private PendingIntent mPreviousIntent;
    private PendingIntent mNextIntent;
    private MediaControllerCompat.TransportControls mTransportControls;

    /**
     * Only stores its arguments. Nothing is built or shown until configView and buildNotification
     * are called.
     */
    @Override
    public void initNotification(NotificationManager notification, String pkg, AudioService
            service, MediaControllerCompat.TransportControls transportControls,
            RemoteViews contentView, int requestCode,
            PendingIntent stopIntent, PendingIntent pauseIntent,
            PendingIntent playIntent, PendingIntent preIntent,
            PendingIntent nextIntent, String title, String artist, String cover) {
        mService = service;
        mNotificationManager = notification;
        mPkg = pkg;
        mRemoteViews = contentView;
        mRequestCode = requestCode;
        mStopIntent = stopIntent;
        mPauseIntent = pauseIntent;
        mPlayIntent = playIntent;
        mTitle = title;
        mArtist = artist;
        mCover = cover;
        mPreviousIntent = preIntent;
        mNextIntent = nextIntent;
        mTransportControls = transportControls;
    }

    /**
     * Wraps the RemoteViews prepared by configView, so configView should run first to fill the
     * icon, text and buttons. Deleting the notification fires mStopIntent.
     */
    @Override
    public Notification buildNotification() {
        final String pkg = mPkg;
        final AudioService context = mService;
        final Bundle bundle = new Bundle();
        bundle.putString("PACKAGE", pkg);
        Notification notification = null;
        // API 26 and later need the explicit channel "channel.system.audio". Older releases use
        // NotificationCompat without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(context,
                    "channel.system.audio");
            builder.setSmallIcon(R.drawable.quick_small_icon);
            // Adds an extra that names a summary icon resource next to the PACKAGE extra. This is
            // done only on the channel path.
            bundle.putInt("vivo.summaryIconRes", R.drawable.quick_summary_icon);
            builder.setExtras(bundle)
                    .setShowWhen(false)
                    .setColor(Color.TRANSPARENT)
                    .setCustomContentView(mRemoteViews)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(createContentIntent(context, pkg, mRequestCode))
                    .setDeleteIntent(mStopIntent);
            if (mIcon != null && mIcon.get() != null) {
                builder.setLargeIcon(mIcon.get());
            }
            notification = builder.build();
        } else {
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setExtras(bundle)
                    .setShowWhen(false)
                    .setColor(Color.TRANSPARENT)
                    .setContent(mRemoteViews)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setOnlyAlertOnce(true)
                    .setContentIntent(createContentIntent(context, pkg, mRequestCode))
                    .setDeleteIntent(mStopIntent);
            if (mIcon != null && mIcon.get() != null) {
                builder.setLargeIcon(mIcon.get());
            }
            notification = builder.build();
        }
        if (notification != null) {
            // Kept so that a cover or app icon that finishes loading after this build can re-post
            // it.
            mCurrentNotification = notification;
        }
        return notification;
    }

    /**
     * Chooses the button from isPlayingState. While playing it shows the pause icon, the playing
     * label and mPauseIntent, otherwise the play icon, the paused label and mPlayIntent. It always
     * returns true.
     */
    @Override
    public boolean configView(PlaybackStateCompat state) {
        final String playLabel;
        final int playIconId;
        final PendingIntent playButtonIntent;
        boolean isPlaying = isPlayingState(state);
        if (isPlaying) {
            // pause button
            playLabel = mService.getString(org.brivirel.features.R.string.audio_playing_label);
            playIconId = org.brivirel.features.R.drawable.ic_media_notification_pause;
            playButtonIntent = mPauseIntent;
        } else {
            // play button
            playLabel = mService.getString(org.brivirel.features.R.string.audio_paused_label);
            playIconId = org.brivirel.features.R.drawable.ic_media_notification_play;
            playButtonIntent = mPlayIntent;
        }
        LogUtils.i(TAG, "configView cover=" + mCover + ",title=" + mTitle + ",artist=" + mArtist);
        if (!TextUtils.isEmpty(mCover)) {
            // Reloads when the cover URI changed or the cached bitmap was collected. For example,
            // if cover "a" was loaded and is still alive, a second call with "a" takes the else
            // branch and reuses the bitmap without a load.
            if (!mCover.equals(mCurrentCover) || mIcon == null || mIcon.get() == null) {
                mCurrentCover = mCover;
                Uri uri = Uri.parse(mCurrentCover);
                if (uri != null) {
                    IconUtils.getIconBitmapAsync(mService, uri, new IconUtils.OnBitmapCallback() {
                        @Override
                        public void onResult(Bitmap bitmap) {
                            // The bitmap is rounded on the callback's thread. Only the field write
                            // and the view update are posted to the main handler.
                            final Bitmap iconBitmap = IconUtils.getRoundIconBitmap(bitmap);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIcon = new WeakReference<>(iconBitmap);
                                    if (mIcon != null && mIcon.get() != null) {
                                        updateNotificationIcon(mIcon.get());
                                    } else {
                                        // A null rounded bitmap falls back to the app icon.
                                        setAppIconToCover();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a load error the cover view keeps whatever bitmap it already had.
                            LogUtils.e(TAG, "getIconBitmapAsync error in configView", e);
                        }
                    });
                }
            } else {
                // Cover unchanged and bitmap still cached, so it is set synchronously and no
                // re-post is needed.
                mRemoteViews.setImageViewBitmap(org.brivirel.features.R.id.icon, mIcon.get());
            }
        } else {
            setAppIconToCover();
        }
        mRemoteViews.setImageViewResource(org.brivirel.features.R.id.play, playIconId);
        // Only when both title and artist are non-empty are two rows shown. Otherwise a single row
        // shows the play-state label, so an empty artist alone hides the title. The container is
        // cleared first so rows don't accumulate across calls.
        if (!TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mArtist)) {
            mRemoteViews.removeAllViews(org.brivirel.features.R.id.textLinearLayout);
            RemoteViews titleRemoteViews = new RemoteViews(mService.getPackageName(),
                    org.brivirel.features.R.layout.audio_notification_text_title);
            RemoteViews artistRemoteViews = new RemoteViews(mService.getPackageName(),
                    org.brivirel.features.R.layout.audio_notification_text_artist);
            titleRemoteViews.setTextViewText(org.brivirel.features.R.id.audio_title, mTitle);
            artistRemoteViews.setTextViewText(org.brivirel.features.R.id.audio_artist, mArtist);
            mRemoteViews.addView(org.brivirel.features.R.id.textLinearLayout, titleRemoteViews);
            mRemoteViews.addView(org.brivirel.features.R.id.textLinearLayout, artistRemoteViews);
        } else {
            mRemoteViews.removeAllViews(org.brivirel.features.R.id.textLinearLayout);
            RemoteViews playStateTxtRemoteViews = new RemoteViews(mService.getPackageName(),
                    org.brivirel.features.R.layout.audio_notification_text_play_state);
            playStateTxtRemoteViews.setTextViewText(org.brivirel.features.R.id.play_state, playLabel);
            mRemoteViews.addView(org.brivirel.features.R.id.textLinearLayout, playStateTxtRemoteViews);
        }
        // Click targets are set on every call because the play target switches between the pause
        // and play intents with the state.
        mRemoteViews.setOnClickPendingIntent(org.brivirel.features.R.id.play, playButtonIntent);
        mRemoteViews.setOnClickPendingIntent(org.brivirel.features.R.id.previous, mPreviousIntent);
        mRemoteViews.setOnClickPendingIntent(org.brivirel.features.R.id.next, mNextIntent);
        return true;
    }

    @Override
    public boolean isStopWhenRemoveNotification() {
        return false;
    }

    /**
     * Posting again under the same id replaces the current notification in place.
     */
    @Override
    public boolean show(Notification notification) {
        mNotificationManager.notify(mRequestCode, notification);
        return true;
    }

    /**
     * Clearing mCurrentNotification stops a late updateNotificationIcon from re-posting it.
     * Removing all callbacks drops icon updates that are still queued.
     */
    @Override
    public boolean hidden() {
        mCurrentNotification = null;
        handler.removeCallbacksAndMessages(null);
        return false;
    }

    /**
     * A null state counts as not playing. Besides STATE_PLAYING and STATE_BUFFERING, the raw state
     * codes 64 and 32 also count as playing.
     */
    private boolean isPlayingState(PlaybackStateCompat state) {
        return state != null && (state.getState() == 64
                || state.getState() == 32
                || state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
    }

    /**
     * Tapping the notification opens DispatcherActivity with the launch action, the app package as
     * EXTRA_APP and the runtime.source system property as EXTRA_SOURCE.
     */
    protected PendingIntent createContentIntent(final Context context, final String pkg, final
    int requestCode) {
        final Intent intent = new Intent(IntentUtils.getLaunchAction(context));
        intent.putExtra("EXTRA_APP", pkg);
        intent.putExtra("EXTRA_SOURCE", System.getProperty("runtime.source"));
        intent.setClassName(context, DispatcherActivity.class.getName());
        // FLAG_UPDATE_CURRENT makes a PendingIntent that already exists for this request code take
        // the new extras instead of keeping the old ones.
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Starts an async app-icon load only when mPkg is set and no app icon is cached. The first
     * call therefore sets nothing synchronously, and the icon appears when the load calls
     * updateNotificationIcon.
     */
    private void setAppIconToCover() {
        if (mPkg != null && (mAppIcon == null || mAppIcon.get() == null)) {
            Uri icon = HapEngine.getInstance(mPkg).getApplicationContext().getIcon();
            if (icon != null) {
                IconUtils.getIconBitmapAsync(mService, icon, new IconUtils.OnBitmapCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAppIcon = new WeakReference<>(bitmap);
                                updateNotificationIcon(mAppIcon.get());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getIconBitmapAsync error in setAppIconToCover", e);
                    }
                });
            }
        }
        // A cached app icon is applied right away, including on the calls after the first load has
        // finished.
        if (mAppIcon != null && mAppIcon.get() != null) {
            mRemoteViews.setImageViewBitmap(org.brivirel.features.R.id.icon, mAppIcon.get());
        }
    }

    /**
     * A null bitmap is ignored, so a failed or empty decode leaves the current cover as it is.
     */
    private void updateNotificationIcon(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mRemoteViews.setImageViewBitmap(org.brivirel.features.R.id.icon, bitmap);
        if (mCurrentNotification != null) {
            show(mCurrentNotification);
            // Cleared after one re-post, so later async results before the next buildNotification
            // only update the RemoteViews.
            mCurrentNotification = null;
        }
    }
}
