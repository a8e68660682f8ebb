/*
 * Builds the download-progress, update and failure notifications for an upgrade. All of them come
 * from one shared recipe in createBuilder: the icon chosen at construction, the app name as title,
 * and a tap action that opens VivoUpgradeActivityDialog. The progress methods set a bar out of 100
 * with a percentage as content info and, where supported, as sub-text. The failure path maps an
 * error code to a string resource name and resolves it. getNotificationManager registers a
 * low-importance channel on Android 8 and later, and appName is read at construction and can be
 * refreshed through updateAppName.
 */
package com.vivo.upgradelibrary.upmode;

import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.AppUtils;
import com.vivo.upgradelibrary.utils.RomVersion;
import com.vivo.upgradelibrary.utils.VersionUtils;

/**
 * 默认的notification处理
 */
public class DefaultNotifyDealer implements NotifyDealer {

    protected final Context mContext;
    private final int iconRes;
    private String appName;

    /**
     * Picks the small icon once. The Android 8 drawable wins first, then the ROM 3.0 variant when
     * RomVersion.isRom30 is set, then the default drawable. The result is kept in the final
     * iconRes used by every notification built here.
     */
    public DefaultNotifyDealer(Context context) {
        LogPrinter.print("DefaultNotifyDealer", "create DefaultNotifyDealer instance.");

        mContext = context;
        if (VersionUtils.isAndroid8OrAbove()) {
            iconRes = VivoUpgradeActivityDialog.getResourceId(mContext, "drawable",
                    "vivo_upgrade_download_notification_icon_android8");
        } else {
            if (RomVersion.isRom30) {
                iconRes = VivoUpgradeActivityDialog.getResourceId(mContext, "drawable",
                        "vivo_upgrade_download_notification_icon_rom3");
            } else {
                iconRes = VivoUpgradeActivityDialog.getResourceId(mContext, "drawable",
                        "vivo_upgrade_download_notification_icon");
            }
        }
        updateAppName();
    }

    /**
     * Reloads the app label into appName, which createBuilder uses as the title and
     * getNotificationManager as the channel name, so only notifications built afterwards show the
     * new value.
     */
    public void updateAppName() {
        appName = AppUtils.getAppName(mContext);
        LogPrinter.print("DefaultNotifyDealer", "createNotification application name :", appName);
    }

    /**
     * The progress argument is not used here. The bar is always 0 of 100 with "0%" text, which is
     * the state of a download that has just begun.
     */
    @Override
    public Notification createNotification(int progress) {
        Notification.Builder builder = createBuilder();
        builder.setProgress(100, 0, false).setContentInfo("0%");
        if (VersionUtils.supportsNotificationDetails()) {
            builder.setSubText("0%");
        }

        if (Build.VERSION.SDK_INT >= 16) {
            return builder.build();
        }

        return builder.getNotification();
    }

    /**
     * Shows the value as a bar out of 100 and as text with a percent sign. For example, 42 gives a
     * bar at 42 and "42%" as content info and sub-text, with the content text set empty.
     */
    @Override
    public Notification createUpdateNotification(int progress) {
        Notification.Builder builder = createBuilder();
        builder.setProgress(100, progress, false).setContentInfo(progress + "%").setContentText("");
        if (VersionUtils.supportsNotificationDetails()) {
            builder.setSubText(progress + "%");
        }

        // build() exists only from API 16, and older releases offer getNotification() instead, so
        // each factory method repeats this version check.
        if (Build.VERSION.SDK_INT >= 16) {
            return builder.build();
        }
        return builder.getNotification();
    }

    /**
     * On Android 8 and later, registers the channel named after the app at low importance before
     * returning the manager. A null manager is returned as is and no channel is created.
     */
    @Override
    public NotificationManager getNotificationManager() {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && VersionUtils.isAndroid8OrAbove()) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName,
                    NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    @Override
    public int getNotifyProgressGap() {
        return 1;
    }

    /**
     * Chooses a string resource name by code. The storage code gives the sdcard text, the file
     * code gives the check text, and any other code falls back to the generic download-failed
     * text.
     */
    @Override
    public Notification createFailedNotification(int code) {
        if (code == CODE_SDCARD_FAILED) {
            return createFailedNotification("vivo_upgrade_download_notification_sdcard_failed_text");
        }
        if (code == CODE_FILE_FAILED) {
            return createFailedNotification("vivo_upgrade_download_notification_check_failed_text");
        }
        return createFailedNotification("vivo_upgrade_download_notification_download_failed_text");
    }

    /**
     * Takes a resource name, not an id. The name is looked up under the "string" type through
     * getResourceId and then resolved, while a null context or an empty name yields the literal
     * "error".
     */
    public Notification createFailedNotification(String errorMsgStringID) {
        String errorMessage;
        if (mContext == null || TextUtils.isEmpty(errorMsgStringID)) {
            errorMessage = "error";
        } else {
            int errorRid = VivoUpgradeActivityDialog.getResourceId(mContext, "string", errorMsgStringID);
            errorMessage = mContext.getString(errorRid);
        }

        Notification.Builder builder = createBuilder();
        builder.setContentText(errorMessage);
        if (Build.VERSION.SDK_INT >= 16) {
            return builder.build();
        }

        return builder.getNotification();
    }

    /**
     * Sets the icon, the tap intent, auto-cancel so a tap removes the notification, and the app
     * name as title. On Android 8 and later it also sets the channel id and an extras bundle with
     * a drawable id under "vivo.summaryIconRes".
     */
    private Notification.Builder createBuilder() {
        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setSmallIcon(iconRes)
                .setContentIntent(getClickIntent())
                .setAutoCancel(true)
                .setContentTitle(appName);
        if (VersionUtils.supportsNotificationDetails()) {
            builder.setShowWhen(true);
        }
        if (VersionUtils.isAndroid8OrAbove()) {
            builder.setChannelId("vivo_upgrade_channel_id");
            Bundle bundle = new Bundle();
            bundle.putInt("vivo.summaryIconRes", VivoUpgradeActivityDialog.getResourceId(mContext, "drawable",
                    "vivo_upgrade_stat_sys_download_android8"));
            builder.setExtras(bundle);
        }
        return builder;
    }

    /**
     * The tap opens VivoUpgradeActivityDialog in a new task, with SINGLE_TOP and CLEAR_TOP so a
     * running instance is brought forward rather than stacked. The boolean extra
     * intent_start_activity_show_back_flag is set to true.
     */
    public PendingIntent getClickIntent() {
        Context context = mContext;
        Intent intent = new Intent();
        intent.setClass(context, VivoUpgradeActivityDialog.class);
        final int flag = Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        intent.setFlags(flag);
        intent.putExtra("intent_start_activity_show_back_flag", true);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }
}
