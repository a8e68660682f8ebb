package com.vivo.aisdk.net.vrct;

import android.os.Handler;
import android.os.Looper;

import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.vrct.message.IProtocol;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * QoS layer between {@link VRCTClient} and the channel. Outgoing messages go straight to
 * {@link IVRCT#sendTo}; those with QoS {@link Qos#AT_LEAST_ONCE} are kept, keyed by their protocol
 * id, until the server acknowledges them, and are sent again once the server accepts a new
 * connection. A message not acknowledged within the maximum timeout forces a reconnect. Incoming
 * payloads are passed on once per protocol id, so a directive the server repeats is not
 * dispatched twice.
 */
class QosTransition {
    private static final String TAG = "QosTransition";
    private static final int MAX_RECEIVED_IDS = 100;

    private final IVRCT mVRCT;
    private final Handler mHandler;
    private int mMaxTimeout;
    private final Map<String, Message> mPending = new LinkedHashMap<>();
    private final Map<String, Boolean> mReceived = new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
            return size() > MAX_RECEIVED_IDS;
        }
    };

    QosTransition(IVRCT vrct, Looper looper) {
        mVRCT = vrct;
        mHandler = new Handler(looper);
    }

    void setMaxTimeout(int time) {
        mMaxTimeout = time;
    }

    void send(final Message message) {
        final String id = protocolId(message);
        if (message.getFixedHeader().isQos() >= Qos.AT_LEAST_ONCE && id != null) {
            synchronized (mPending) {
                mPending.put(id, message);
            }
            if (mMaxTimeout > 0) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean unacknowledged;
                        synchronized (mPending) {
                            unacknowledged = mPending.containsKey(id);
                        }
                        if (unacknowledged) {
                            LogUtil.d(TAG, "no ack for " + id + " in " + mMaxTimeout + " ms");
                            mVRCT.forceReConnect();
                        }
                    }
                }, mMaxTimeout);
            }
        }
        mVRCT.sendTo(message);
    }

    void receiveACK(String messageId) {
        synchronized (mPending) {
            mPending.remove(messageId);
        }
    }

    void serverAccept() {
        List<Message> resend;
        synchronized (mPending) {
            resend = new ArrayList<>(mPending.values());
        }
        for (Message message : resend) {
            mVRCT.sendTo(message);
        }
    }

    void responseFilter(IProtocol protocol) {
        String id = protocol.getProtocolMessageID();
        if (id != null) {
            synchronized (mReceived) {
                if (mReceived.put(id, Boolean.TRUE) != null) {
                    LogUtil.d(TAG, "repeated message " + id);
                    return;
                }
            }
        }
        if (protocol instanceof NLUDirectPayload) {
            mVRCT.dispatchNLU((NLUDirectPayload) protocol);
        } else if (protocol instanceof DirectPayload) {
            mVRCT.dispatchDirective((DirectPayload) protocol);
        }
    }

    private static String protocolId(Message message) {
        Object payload = message.getPayload();
        return payload instanceof IProtocol ? ((IProtocol) payload).getProtocolMessageID() : null;
    }
}
