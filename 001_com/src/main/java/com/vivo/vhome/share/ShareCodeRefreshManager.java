/*
 * Calls a listener one hour after each scheduleRefresh, using an exact alarm whose broadcast
 * reaches a receiver that is registered on the application context when the manager is built. The
 * listener is not rescheduled automatically, so a repeating refresh needs scheduleRefresh to be
 * called again from onRefresh or elsewhere. unregister stops both the alarm and the receiver.
 */
package com.vivo.vhome.share;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 注册alarm，用于定时刷新分享码，
 * 再次注册时先取消已有的alarm。
 */
public class ShareCodeRefreshManager {

    private BroadcastReceiver refreshReceiver = null;
    private AlarmManager alarmManager;
    private PendingIntent shareCodePendingIntent = null;

    public ShareCodeRefreshManager(RefreshListener listener) {
        registerRefreshReceiver(listener);
    }

    /**
     * The receiver ignores any other action, and a null listener turns a received refresh into a
     * no-op.
     */
    private void registerRefreshReceiver(final RefreshListener listener) {
        alarmManager = (AlarmManager) AppContextHolder.appContext.getSystemService(Context.ALARM_SERVICE);
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                final String action = intent.getAction();
                VHomeLog.logVerbose("ShareCodeRefreshManager", "[ShareCodeRefreshManager-onReceive]");
                if (TextUtils.equals("com.vivo.vhome.ACTION_REFRESH_SHARE_CODE", action)) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.vivo.vhome.ACTION_REFRESH_SHARE_CODE");
        AppContextHolder.appContext.registerReceiver(refreshReceiver, filter);
    }

    /**
     * Nulling the field makes a second cancel a no-op and marks that no alarm is pending.
     */
    private void cancelAlarm() {
        if (shareCodePendingIntent != null) {
            alarmManager.cancel(shareCodePendingIntent);
            shareCodePendingIntent = null;
        }
    }

    public void scheduleRefresh() {
        cancelAlarm();
        Intent intent = new Intent();
        // Restricting the package limits delivery to receivers in that package, matching the
        // filter registered in the constructor.
        intent.setPackage("com.vivo.vhome");
        intent.setAction("com.vivo.vhome.ACTION_REFRESH_SHARE_CODE");
        shareCodePendingIntent = PendingIntent.getBroadcast(AppContextHolder.appContext, 0, intent, 0);
        // 60 * 60 * 1000 = 3,600,000 ms. RTC uses wall-clock time and does not wake the device, so
        // the broadcast can arrive later than this if the device is asleep.
        long triggerAtTime = System.currentTimeMillis() + 60 * 60 * 1000;    // 延后1小时
        alarmManager.setExact(AlarmManager.RTC, triggerAtTime, shareCodePendingIntent);
    }

    public void unregister() {
        // Cancelling first means no alarm outlives the receiver that would handle it.
        cancelAlarm();
        if (refreshReceiver != null) {
            AppContextHolder.appContext.unregisterReceiver(refreshReceiver);
        }
    }

    public interface RefreshListener{
        void onRefresh();

    }
}
