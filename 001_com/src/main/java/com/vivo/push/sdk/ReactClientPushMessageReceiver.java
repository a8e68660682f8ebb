/*
 * Abstract receiver for in-app pushes. Building any instance queues a client registration task on
 * the shared dispatcher. The plain arrival callback is sealed to a fixed, non-intercepting answer.
 */
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.ClientRegisterTask;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;

/**
 * 客户端应用内推送的消息接收器
 */
public abstract class ReactClientPushMessageReceiver extends BasePushMessageReceiver implements ReactPushMessageCallback {
    public ReactClientPushMessageReceiver() {
        // This runs on every construction, so each new receiver instance queues one more
        // registration task.
        TaskDispatcher.getInstance().execute(new ClientRegisterTask());
    }

    /**
     * Final and never intercepting, so subclasses handle arrivals through the
     * UPSReactNotificationMessage overload instead.
     */
    @Override
    public final NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage upsNotificationMessage) {
        return new NotifyArriveCallbackByUser(null, false);
    }
}
