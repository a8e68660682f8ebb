package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

/**
 * Stand-in for the push SDK's receiver base (the phone maker's push SDK, served by no registry).
 * The system push service is played by whoever sends {@link #ACTION_RECEIVE}: the extra
 * {@link #EXTRA_COMMAND} names the callback ("regId", "bind", "unbind", "arrive", "click",
 * "transmission"), the other extras carry its arguments.
 */
public abstract class BasePushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {

    public static final String ACTION_RECEIVE = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_COMMAND) == null) {
            return;
        }
        String regId = intent.getStringExtra("regId");
        int errorCode = intent.getIntExtra("errorCode", 0);
        switch (intent.getStringExtra(EXTRA_COMMAND)) {
            case "regId":
                onReceiveRegId(context, regId);
                break;
            case "bind":
                onBind(context, errorCode, regId);
                break;
            case "unbind":
                onUnBind(context, errorCode, regId);
                break;
            case "arrive":
                onNotificationMessageArrived(context, notification(intent));
                break;
            case "click":
                onNotificationMessageClicked(context, notification(intent));
                break;
            case "transmission":
                UnvarnishedMessage message = new UnvarnishedMessage();
                message.setMsgId(intent.getLongExtra("msgId", 0L));
                message.setMessage(intent.getStringExtra("message"));
                onTransmissionMessage(context, message);
                break;
            default:
                break;
        }
    }

    private static UPSNotificationMessage notification(Intent intent) {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setMsgId(intent.getLongExtra("msgId", 0L));
        message.setTitle(intent.getStringExtra("title"));
        message.setContent(intent.getStringExtra("content"));
        message.setSkipType(intent.getIntExtra("skipType", 0));
        message.setSkipContent(intent.getStringExtra("skipContent"));
        return message;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    @Override
    public NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        return new NotifyArriveCallbackByUser(null, false);
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
    }

    @Override
    public void onBind(Context context, int errorCode, String regId) {
    }

    @Override
    public void onUnBind(Context context, int errorCode, String regId) {
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }
}
