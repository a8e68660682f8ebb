package com.vivo.upgradelibrary.upmode.notifymode;

import android.app.Notification;
import android.app.NotificationManager;

/**
 * 通知接口.
 *
 */
public interface NotifyDealer {
    /**
     * 文件错误.
     */
    int CODE_FILE_FAILED = 3;

    /**
     * sdcard不可用.
     */
    int CODE_SDCARD_FAILED = 2;

    /**
     * 下载失败.
     */
    int CODE_DOWNLOAD_FAILED = 1;

    /**
     * 通知ID.
     */
    int sNotifificationId = 10000000;

    /**
     * 通知channelId.
     */
    String CHANNEL_ID = "vivo_upgrade_channel_id";

    /**
     * 通知groupId.
     */
    String CHANNEL_GROUP_ID = "vivo_upgrade_channel_group_id";

    /**
     * 创建通知.
     *
     * @param result 升级文件下载状态.
     * @return Notification对象
     */
    Notification createNotification(int result);

    /**
     * 创建下载失败的通知.
     * 
     * @param result 升级文件下载失败类型
     * @return Notification对象
     */
    Notification createFailedNotification(int result);

    /**
     * 创建状态栏下载更新进度百分比通知.
     * 
     * @param result 升级文件下载百分比
     * @return Notification对象
     */
    Notification createUpdateNotification(int result);

    /**
     * 获取当前通知管理者对象.
     *
     * @return NotificationManager
     */
    NotificationManager getNotificationManager();

    /**
     * 每隔一定进度更新一次状态栏通知.
     *
     * @return int 更新通知的进度间隔
     */
    int getNotifyProgressGap();
}
