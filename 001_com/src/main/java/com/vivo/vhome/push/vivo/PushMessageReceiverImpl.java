/*
 * Receives push SDK callbacks and turns them into app behaviour: notification clicks open a page,
 * arrivals are reported, and pass-through messages are parsed with Gson into notifications. A
 * pass-through body is parsed twice, first as BasePushMessage only to read its type, then as the
 * full scene or transmission model. The registration and bind callbacks only log, and the bind
 * ones also defer to the base receiver.
 */
package com.vivo.vhome.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.BasePushMessageReceiver;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.notification.NotificationHelper;
import com.vivo.vhome.push.PushBean.BasePushMessage;
import com.vivo.vhome.push.PushBean.ScenePushMessage;
import com.vivo.vhome.push.PushJumpControl;
import com.vivo.vhome.push.PushJumpInfo;
import com.vivo.vhome.utils.IntentUtils2;
import com.vivo.vhome.utils.PointMarketUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.VHomeUtils;

public class PushMessageReceiverImpl extends BasePushMessageReceiver {

    private static final String TAG = "PushMessageReceiverImpl";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage notification) {
        VHomeLog.d(TAG, "[onNotificationMessageClicked] upsNotificationMessage = " + notification);

        // The click is copied into a PushJumpInfo whose push id is the message id as text, so the
        // click report and the jump use the same id.
        PushJumpInfo jumpInfo = new PushJumpInfo();
        jumpInfo.setTitle(notification.getTitle());
        jumpInfo.setSkipContent(notification.getSkipContent());
        jumpInfo.setSkipType(notification.getSkipType());
        jumpInfo.setPushId(String.valueOf(notification.getMsgId()));

        DataReportHelper.reportSystemPushClicked(jumpInfo.getPushId());

        // When isShowUserInstructions is true, the jump info is passed to the main screen;
        // otherwise PushJumpControl jumps to the target directly.
        if (VHomeUtils.isShowUserInstructions()) {
            IntentUtils2.gotoMainWithPushInfo(context, jumpInfo);
        } else {
            PushJumpControl.jumpPush(context, jumpInfo);
        }
    }

    @Override
    public NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        VHomeLog.d(TAG, "[onNotificationMessageArrived] upsNotificationMessage = " + message);

        DataReportHelper.reportSystemPushArrived(String.valueOf(message.getMsgId()));

        // Only a report is made here, and every arrival gets the same kind of return object, built
        // with null and false.
        return new NotifyArriveCallbackByUser(null, false);
    }

    @Override
    public void onReceiveRegId(Context context, String registerID) {
        VHomeLog.d(TAG, "[onReceiveRegId] s = " + registerID);
    }

    @Override
    public void onBind(Context context, int errorCode, String regId) {
        VHomeLog.d(TAG, "[onBind]");
        super.onBind(context, errorCode, regId);
    }

    @Override
    public void onUnBind(Context context, int errorCode, String regId) {
        VHomeLog.d(TAG, "[onUnBind]");
        super.onUnBind(context, errorCode, regId);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        // Null messages and empty bodies stop here, before any logging of content, parsing or
        // reporting.
        if (message == null || TextUtils.isEmpty(message.getMessage())) {
            VHomeLog.i(TAG, "[onTransmissionMessage] msg is empty, return");
            return;
        }

        // The full body is logged only when VHomeLog.DEBUG is set; otherwise only the message id
        // is logged.
        if (VHomeLog.DEBUG) {
            VHomeLog.d(TAG, "[onTransmissionMessage] message = " + message.getMessage());
        } else {
            VHomeLog.d(TAG, "[onTransmissionMessage] message = " + message.getMsgId());
        }

        // Any type other than exactly scene, including the empty string returned after a failed
        // parse, falls to the transmission branch.
        String messageType = getMessageType(message.getMessage());
        if (TextUtils.equals(messageType, "scene")) {
            try {
                Gson gson = new Gson();
                ScenePushMessage scenePushMessage = gson.fromJson(message.getMessage(), ScenePushMessage.class);
                NotificationHelper.showSceneNotification(context, scenePushMessage);
            } catch (JsonSyntaxException e) {
                VHomeLog.e(TAG, "[onTransmissionMessage] scene push, e = " + e);
            }
        } else {
            try {
                Gson gson = new Gson();
                TransmissionResponse response = gson.fromJson(message.getMessage(), TransmissionResponse.class);
                NotificationHelper.showTransmissionNotification(context, response);
                // Only messages whose data has redirect set are reported; a null response or null
                // data skips the report, but it was still handed to showTransmissionNotification.
                if (response != null && response.data != null && response.data.redirect) {
                    DataReportHelper.reportTransmissionPush(String.valueOf(message.getMsgId()), response);
                }
            } catch (JsonSyntaxException e) {
                VHomeLog.e(TAG, "[onTransmissionMessage] e = " + e);
            }
        }

        // Reached after either branch, even when its parse threw JsonSyntaxException, so the base
        // receiver and PointMarketUtils still get the raw body.
        super.onTransmissionMessage(context, message);

        VHomeLog.d(TAG, "on transmission msg.");
        PointMarketUtils.onPushMsg(message.getMessage());
    }

    /**
     * Returns the msgType of the body read as BasePushMessage, or an empty string when Gson throws
     * JsonSyntaxException or yields null.
     */
    private String getMessageType(String message) {
        BasePushMessage basePushMessage = null;

        try {
            Gson gson = new Gson();
            basePushMessage = gson.fromJson(message, BasePushMessage.class);
        } catch (JsonSyntaxException e) {
            VHomeLog.e(TAG, "[onTransmissionMessage] e = " + e);
        }

        return basePushMessage != null ? basePushMessage.getMsgType() : "";
    }

}
