/*
 * Callback contract that adds two hooks to the base push callback: one for enriched in-app message
 * arrivals and one for undoing a push, keyed by its push time.
 */
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSReactNotificationMessage;

public interface ReactPushMessageCallback extends PushMessageCallback {
    //React通知消息到达回调
    void onNotificationMessageArrived(Context context, UPSReactNotificationMessage message);
    //撤销推送回调
    void onUndoMessage(Context context, long pushTime);
}
