/*
 * A notification listener that links itself to the NotifyManager singleton. When the system
 * connects it, it stores itself there and fires the ready callback; on disconnect it clears both
 * references. Its notification callbacks only log and defer to the base class.
 */
package com.vivo.agentsdk.notify;

import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import vivo.log.VLog2;

/**
 * VivoNotificationService is a service used for obtaining StatusBarNotification
 */

public class VivoNotificationService extends NotificationListenerService {
    private final String TAG = "VivoNotificationService";

    public VivoNotificationService() {
    }


    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        VLog2.info(TAG, "onListenerConnected");
        NotifyManager.getInstance().setNotificationService(this);
        // Runs after setNotificationService, so the ready callback sees the service already
        // stored.
        NotifyManager.getInstance().dispatchConnected();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        VLog2.info(TAG, "onListenerDisconnected");
        NotifyManager.getInstance().clearReferences();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        VLog2.info(TAG, "onNotificationPosted");
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        VLog2.info(TAG, "onNotificationPosted rankingmap");
        super.onNotificationPosted(sbn, rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationRemoved(sbn, rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        VLog2.info(TAG, "onNotificationRemoved");
        super.onNotificationRemoved(sbn);
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY, Android does not restart the service to redeliver start commands
        // if the process is killed. The system's listener binding is separate from this.
        return START_NOT_STICKY;
    }
}
