package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

/**
 * Stand-in for the push SDK's message callbacks (the phone maker's push SDK, served by no
 * registry).
 */
public interface PushMessageCallback {

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    void onReceiveRegId(Context context, String regId);

    void onBind(Context context, int errorCode, String regId);

    void onUnBind(Context context, int errorCode, String regId);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    boolean isAllowNet(Context context);
}
