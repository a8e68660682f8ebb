/*
 * Standalone message, not derived from NormalEvent, holding an event type, a callback message
 * string and an NFC type.
 */
package com.vivo.vhome.component.rx.event;

public class NfcDataCallbackEvent {
    /**
     * The 4199 initializer is always replaced, since both constructors take the event type.
     */
    private int mEventType = 4199;//事件类型
    private String mCallbackMsg;//回调消息
    private int mNfcType; //NFC对应类型

    /**
     * Leaves the callback message null and the NFC type 0.
     */
    public NfcDataCallbackEvent(int eventType) {
        mEventType = eventType;
    }

    public NfcDataCallbackEvent(int eventType, String callbackMsg, int nfcType) {
        mEventType = eventType;
        mCallbackMsg = callbackMsg;
        mNfcType = nfcType;
    }

    /**
     * Writes the argument into the callback message field and returns this for chaining.
     */
    public NfcDataCallbackEvent setFrom(String from) {
        mCallbackMsg = from;
        return this;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getCallbackMsg() {
        return mCallbackMsg;
    }

    public int getNfcType() {
        return mNfcType;
    }

    public void setNfcType(int nfcType) {
        this.mNfcType = nfcType;
    }
}
