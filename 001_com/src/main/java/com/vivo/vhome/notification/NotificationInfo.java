/*
 * Value object handed to NotificationSender. It carries a channel ID and name that default to the
 * "device_info" channel, plus a title, content text, a tap PendingIntent and a priority flag.
 */
package com.vivo.vhome.notification;

import android.app.PendingIntent;

import com.vivo.vhome.push.vivo.TransmissionResponse;

public class NotificationInfo {
    public String channelId = "device_info";
    /**
     * Reading CHANNEL_NAME here loads NotificationSender, whose static initializer needs
     * AppContextHolder.appContext.
     */
    public String channelName = NotificationSender.CHANNEL_NAME;
    public CharSequence title;
    public CharSequence content;
    public PendingIntent pendingIntent;
    private boolean highPriority;

    public NotificationInfo(TransmissionResponse response) {
        // A null response or missing data leaves title and content null rather than throwing.
        if (response != null && response.data != null) {
            this.title = response.data.mainTitle;
            this.content = response.data.subTitle;
        }
    }

    public NotificationInfo(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public void setHighPriority(boolean highPriority) {
        this.highPriority = highPriority;
    }
}
