/*
 * Carries an event type code and a key id; the constructor always overwrites the 4096 field
 * default, so getEventType never returns it.
 */
package com.vivo.vhome.matter.event;

/**
 * @Desc: 事件
 */
public class MatterStatusEvent {

    //事件类型
    private int mEventType = 4096;
    private final String mEventKeyId;

    public MatterStatusEvent(int eventType, String eventKeyId) {
        mEventType = eventType;
        mEventKeyId = eventKeyId;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getEventKeyId() {
        return mEventKeyId;
    }
}
