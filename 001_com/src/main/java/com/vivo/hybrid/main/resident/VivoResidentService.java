/*
 * Builds and updates the foreground notification for an app hosted by a resident service, using a
 * custom RemoteViews layout. buildNotification creates the views through buildRemoteViews and
 * caches both the views and the built Notification in the binder. showPowerNotify and
 * updateNotificationDesc then change those cached views and post the same notification again
 * through startForeground, using an id derived from the app package. Until buildNotification has
 * run on a binder, both update methods only log a warning. The title text comes from the feature
 * set through getTitleInfo.
 */
package com.vivo.hybrid.main.resident;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.hybrid.common.utils.SystemUtils;
import com.vivo.hybrid.runtime.adapter.R;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.Set;

import org.brivirel.common.resident.ResidentService;
import org.brivirel.model.AppInfo;

public class VivoResidentService extends ResidentService {
    private static final String TAG = "VivoResidentService";

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a fresh binder, so the cached views and notification belong to that
        // binder instance and are not shared between bindings.
        return new VivoResidentBinder();
    }

    private class VivoResidentBinder extends ResidentBinder {
        /**
         * Extras key for the summary icon resource; it is set only on Android P or later when the
         * ROM version is above ROM_4_5.
         */
        private static final String KEY_VIVO_ICON = "vivo.summaryIconRes";
        private static final String KEY_PACKAGE = "PACKAGE";
        private static final String FEATURE_NAME_RECORD = "system.record";
        private static final String FEATURE_NAME_GPS = "system.geolocation";
        private static final String FEATURE_NAME_REQUEST = "system.request";
        /**
         * Compared strictly with SystemUtils.getRomVersion(): 4.5 adds no summary icon, while 5.0
         * does.
         */
        private static final double ROM_4_5 = 4.5;

        /**
         * Set by buildNotification and null before it runs; the update methods change this
         * instance in place.
         */
        private RemoteViews mRemoteViews;
        private Notification mNotification;

        @Override
        public void showPowerNotify(final AppInfo appInfo) {
            // Both cached objects are needed, because the update works by changing the existing
            // views and posting the same notification again.
            if (mNotification != null && mRemoteViews != null) {
                // buildRemoteViews starts this line as GONE, so this is the only place it becomes
                // visible.
                mRemoteViews.setViewVisibility(R.id.tv_resident_notify_power, View.VISIBLE);
                // Reassigned so the notification posted again carries the changed views.
                mNotification.contentView = mRemoteViews;
                // Calling startForeground again with the same package-derived id replaces the
                // shown notification instead of adding a second one.
                startForeground(getNotificationId(appInfo.getPackage()), mNotification);
            } else {
                LogUtils.w(TAG, "null of Notification/RemoteViews.");
            }
        }

        @Override
        public boolean updateNotificationDesc(
                final AppInfo appInfo, final String desc, final Set<String> features) {
            if (mNotification == null || mRemoteViews == null) {
                LogUtils.w(TAG, "null of Notification/RemoteViews/desc");
                return false;
            } else {
                // An empty desc leaves the previous features text and visibility as they were.
                if (!TextUtils.isEmpty(desc)) {
                    mRemoteViews.setTextViewText(R.id.tv_resident_notify_features, desc);
                    mRemoteViews.setViewVisibility(R.id.tv_resident_notify_features, View.VISIBLE);
                }
                String title = getTitleInfo(appInfo, features);
                if (!TextUtils.isEmpty(title)) {
                    mRemoteViews.setTextViewText(R.id.tv_resident_notify_tips, title);
                }

                // Returns false only when both desc and title are empty; a non-empty title set
                // just above has already changed the cached views but is not posted.
                if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(title)) {
                    LogUtils.w(TAG, "null of desc or title info.");
                    return false;
                }
                mNotification.contentView = mRemoteViews;
                startForeground(getNotificationId(appInfo.getPackage()), mNotification);
                return true;
            }
        }

        /**
         * Returns the notification title. If features is null, empty, or has no recognised
         * feature, it returns the generic resident_notification_desc with the app name. Record is
         * checked before geolocation, and geolocation before request, so only the first match is
         * named. Example: {system.geolocation, system.request} gives the gps title.
         */
        private String getTitleInfo(final AppInfo appInfo, final Set<String> features) {
            String title;
            if (features == null || features.size() <= 0) {
                LogUtils.d(TAG, "Null of set.");
                return getString(R.string.resident_notification_desc,
                        appInfo.getName());
            } else {
                if (features.contains(FEATURE_NAME_RECORD)) {
                    title = getString(R.string.resident_record);
                } else if (features.contains(FEATURE_NAME_GPS)) {
                    title = getString(R.string.resident_gps);
                } else if (features.contains(FEATURE_NAME_REQUEST)) {
                    title = getString(R.string.resident_request);
                } else {
                    return getString(R.string.resident_notification_desc, appInfo.getName());
                }
                // Falls back to the generic text if the chosen feature string resource is empty.
                if (TextUtils.isEmpty(title)) {
                    LogUtils.d(TAG, "set default title.");
                    return getString(R.string.resident_notification_desc, appInfo.getName());
                }
                // The count includes unrecognised features. Example: {system.record, other} has
                // size 2, so it uses desc_other with the app name and the record title.
                return getString(features.size() == 1 ? R.string.resident_notification_desc_one :
                                R.string.resident_notification_desc_other,
                        appInfo.getName(), title);
            }
        }

        @Override
        protected Notification buildNotification(Context context, AppInfo appInfo, String desc, Set<String> feature) {
            Notification.Builder builder;
            // From Android O a builder needs a channel id; older versions use the constructor
            // without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, getChannelId());
            } else {
                builder = new Notification.Builder(context);
            }

            builder.setShowWhen(false)
                    .setContentTitle(appInfo.getName())
                    .setContentIntent(createContentIntent(context, appInfo.getPackage()));

            // These extras replace the builder's extras; they always hold this context's package
            // name under KEY_PACKAGE.
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PACKAGE, context.getPackageName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setSmallIcon(R.drawable.quick_small_icon);
                double rom = SystemUtils.getRomVersion();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    if (rom > ROM_4_5) {
                        bundle.putInt(KEY_VIVO_ICON, R.drawable.quick_summary_icon);
                    }
                }
            } else {
                // Before O, the small icon is the host application's own icon.
                builder.setSmallIcon(context.getApplicationInfo().icon);
            }

            builder.setExtras(bundle);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(Color.TRANSPARENT);
            } else {
                LogUtils.w(TAG, "android version < LOLLIPOP");
            }

            // Built with the service itself as context, not the passed context, and cached for
            // later calls to showPowerNotify and updateNotificationDesc.
            mRemoteViews = buildRemoteViews(VivoResidentService.this, appInfo, desc, feature);
            // setCustomContentView exists from Android N; older versions use setContent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomContentView(mRemoteViews);
            } else {
                builder.setContent(mRemoteViews);
            }

            // Cached so later updates can change and post this same Notification object.
            mNotification = builder.build();
            return mNotification;
        }

        @Override
        protected RemoteViews buildRemoteViews(Context context, AppInfo appInfo, String desc, Set<String> feature) {
            RemoteViews remoteViews;
            // Versions up to N_MR1 (API 25) get a separate layout.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.resident_notify_remotes_below_n);
            } else {
                remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.resident_notify_remotes);
            }

            remoteViews.setTextViewText(R.id.tv_resident_notify_tips,
                    getTitleInfo(appInfo, feature));
            if (!TextUtils.isEmpty(desc)) {
                remoteViews.setTextViewText(R.id.tv_resident_notify_features, desc);
                remoteViews.setViewVisibility(R.id.tv_resident_notify_features, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id.tv_resident_notify_features, View.GONE);
            }
            // Starts hidden; showPowerNotify is what reveals it.
            remoteViews.setViewVisibility(R.id.tv_resident_notify_power, View.GONE);

            // Below M, the features, power and close views get a dark grey text colour. On M
            // exactly, only the tips text is set to white. Above M the layout's own colours apply.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                remoteViews.setTextColor(R.id.tv_resident_notify_features,
                        getResources().getColor(R.color.darker_gray));
                remoteViews.setTextColor(R.id.tv_resident_notify_power,
                        getResources().getColor(R.color.darker_gray));
                remoteViews.setTextColor(R.id.iv_resident_close,
                        getResources().getColor(R.color.darker_gray));
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                remoteViews.setTextColor(R.id.tv_resident_notify_tips,
                        getResources().getColor(R.color.colorWhite));
            }

            // The action is the app package plus ".resident.close". setPackage limits delivery to
            // this application's own package.
            Intent closeIntent = new Intent(appInfo.getPackage() + ".resident.close");
            closeIntent.setPackage(context.getApplicationContext().getPackageName());
            // The request code is derived from the app package, and FLAG_CANCEL_CURRENT cancels
            // any earlier PendingIntent with the same request code and intent. Each rebuild
            // therefore replaces the close action instead of reusing the old one.
            remoteViews.setOnClickPendingIntent(R.id.iv_resident_close,
                    PendingIntent.getBroadcast(context, getRequestCode(appInfo.getPackage()),
                            closeIntent,
                            PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT));
            return remoteViews;
        }
    }

    /**
     * The five nested subclasses add no code and inherit all behaviour unchanged, differing only
     * as separate class names.
     */
    public static class ResidentService0 extends VivoResidentService {
    }

    public static class ResidentService1 extends VivoResidentService {
    }

    public static class ResidentService2 extends VivoResidentService {
    }

    public static class ResidentService3 extends VivoResidentService {
    }

    public static class ResidentService4 extends VivoResidentService {
    }
}
