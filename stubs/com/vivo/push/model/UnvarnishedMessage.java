package com.vivo.push.model;

/**
 * Stand-in for the push SDK's pass-through message (the phone maker's push SDK, served by no
 * registry).
 */
public class UnvarnishedMessage {

    private long mMsgId;
    private String mMessage;

    public long getMsgId() {
        return mMsgId;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }
}
