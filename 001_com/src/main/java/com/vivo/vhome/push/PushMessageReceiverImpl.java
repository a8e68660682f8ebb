/*
 * Handles push SDK callbacks. A notification arrival or click is reported to DataReportHelper by
 * its message id, and a click's title, skip content and skip type are copied into a PushJumpInfo,
 * which is then routed by login state. A pass-through message is parsed from JSON twice. The first
 * pass, into BasePushMessage, only reads the type; the second parses into ScenePushMessage for
 * "scene" or into TransmissionResponse for any other type, and NotificationHelper shows the
 * result. The registration id callback only logs, and bind and unbind log and then defer to the
 * base receiver.
 */
package com.vivo.vhome.push;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.BasePushMessageReceiver;
import com.vivo.vhome.notification.NotificationHelper;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.push.PushBean.BasePushMessage;
import com.vivo.vhome.push.PushBean.ScenePushMessage;
import com.vivo.vhome.push.vivo.TransmissionResponse;
import com.vivo.vhome.utils.AccountUtils;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.NavigationUtils;
import com.vivo.vhome.utils.PointMarketUtils;

public class PushMessageReceiverImpl extends BasePushMessageReceiver {
    private static final String TAG = "PushMessageReceiverImpl";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogUtils2.info(TAG, "[onNotificationMessageClicked] upsNotificationMessage = " + upsNotificationMessage);
        PushJumpInfo pushJumpInfo = new PushJumpInfo();
        pushJumpInfo.setTitle(upsNotificationMessage.getTitle());
        // 通知内容
        pushJumpInfo.setSkipContent(upsNotificationMessage.getSkipContent());
        // 通知跳转的类型
        pushJumpInfo.setSkipType(upsNotificationMessage.getSkipType());
        // 推送id用于上报
        pushJumpInfo.setPushId(String.valueOf(upsNotificationMessage.getMsgId()));
        // The click is reported before routing, so it is counted whichever branch below runs.
        DataReportHelper.reportSystemPushClicked(pushJumpInfo.getPushId());

        // The same PushJumpInfo goes to NavigationUtils when an account is logged in and to
        // PushJumpHelper otherwise.
        if (AccountUtils.isLoggedIn()) {
            NavigationUtils.handlePushJump(context, pushJumpInfo);
        } else {
            PushJumpHelper.jump(context, pushJumpInfo);
        }
    }

    @Override
    public NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogUtils2.info(TAG, "[onNotificationMessageArrived] upsNotificationMessage = " + upsNotificationMessage);
        // The arrival is only reported here; the notification itself is not changed by this
        // method.
        DataReportHelper.reportSystemPushArrived(String.valueOf(upsNotificationMessage.getMsgId()));
        return new NotifyArriveCallbackByUser(null, false);
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        LogUtils2.info(TAG, "[onReceiveRegId] s = " + s);
    }

    @Override
    public void onBind(Context context, int i, String s) {
        LogUtils2.info(TAG,"[onBind]");
        super.onBind(context, i, s);
    }

    @Override
    public void onUnBind(Context context, int i, String s) {
        LogUtils2.info(TAG,"[onUnBind]");
        super.onUnBind(context, i, s);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        // Null or empty payloads stop here, before parsing, the super call and PointMarketUtils.
        if (null == message || TextUtils.isEmpty(message.getMessage())) {
            LogUtils2.warn(TAG, "[onTransmissionMessage] msg is empty, return");
            return;
        }

        // Debug builds log the whole payload, while other builds log only the message id, which
        // keeps payload text out of their logs.
        if (LogUtils2.DEBUG) {
            LogUtils2.info(TAG, "[onTransmissionMessage] message = " + message.getMessage());
        } else {
            LogUtils2.info(TAG, "[onTransmissionMessage] message = " + message.getMsgId());
        }

        // A payload that fails to parse or has no "scene" type gets a type that is not equal to
        // "scene", so it goes to the TransmissionResponse branch. For example, a malformed string
        // yields "" from getMessageType and is parsed a second time as TransmissionResponse.
        String msgType = getMessageType(message.getMessage());
        if (TextUtils.equals(msgType, "scene")) {
            try {
                // A syntax error here is only logged, and the method still goes on to the super
                // call and PointMarketUtils.
                ScenePushMessage pushMessage = new Gson().fromJson(message.getMessage(), ScenePushMessage.class);
                NotificationHelper.showSceneNotification(context, pushMessage);
            } catch (JsonSyntaxException e) {
                LogUtils2.error(TAG, "[onTransmissionMessage] scene push, e = " + e);
            }
        } else {
            try {
                TransmissionResponse response = new Gson().fromJson(message.getMessage(), TransmissionResponse.class);
                NotificationHelper.showTransmissionNotification(context, response);
            } catch (JsonSyntaxException e) {
                LogUtils2.error(TAG, "[onTransmissionMessage] e = " + e);
            }
        }

        // This is reached for each non-empty payload even when parsing failed above, because both
        // catch blocks only log.
        super.onTransmissionMessage(context, message);
        LogUtils2.info(TAG, "on transmission msg.");
        // PointMarketUtils receives the raw JSON string, not the parsed object.
        PointMarketUtils.onPushMsg(message.getMessage());
    }

    /**
     * 获取消息推送类型
     */
    private String getMessageType(String message) {
        BasePushMessage bsMsg = null;
        try {
            bsMsg = new Gson().fromJson(message, BasePushMessage.class);
        } catch (JsonSyntaxException e) {
            LogUtils2.error(TAG, "[onTransmissionMessage] e = " + e);
        }

        // A failed parse leaves bsMsg null and returns "" instead of null. In that case the
        // caller's TextUtils.equals comparison simply fails and never dereferences a null object.
        return null != bsMsg ? bsMsg.getMsgType() : "";
    }
}
