/*
 * Builds the heartbeat sent as command 21. It carries a Heartbeat payload of type 0 and the
 * current user as account id, and it hands the caller's callback on for the reply. Its message key
 * equals the fixed key that HeartbeatAckReceiver.buildPayload returns.
 */
package com.vivo.im.network.receiver;

import com.vivo.im.IMManager;
import com.vivo.im.callback.SendCallback;
import com.vivo.im.message.ImMessage;
import com.vivo.im.network.BaseSender;
import com.vivo.im.pb.ImCs;

/**
 * @description : 心跳包
 */
public class HeartbeatRequest extends BaseSender {

    public SendCallback callback;

    public HeartbeatRequest(SendCallback callback) {
        this.callback = callback;
        setEnabled(false);
    }

    @Override
    public String getMessageKey() {
        return "H" + 21;
    }

    @Override
    public byte[] getPayload() {
        // The payload is built fresh on each call, and every heartbeat has the same bytes.
        ImCs.Heartbeat wrapper = ImCs.Heartbeat.DEFAULT_INSTANCE.toBuilder().setType(0).build();
        return wrapper.toByteArray();
    }

    @Override
    public SendCallback getCallback() {
        return callback;
    }

    @Override
    public String getAccountId() {
        // Read on each call, so it reports whichever user is current when asked, not when the
        // request was made.
        return IMManager.getManager().getUserInfo().getCurrentUser();
    }

    @Override
    public int prepare(ImMessage msg) {
        return 0;
    }

    @Override
    public int getCmd() {
        return 21;
    }

    @Override
    public String getTag() {
        return null;
    }

}
