/*
 * Standalone message, not a NormalEvent subclass, holding an event type and an optional sender
 * tag.
 */
package com.vivo.vhome.component.rx.event;

/**
 * 关闭页面类
 */
public class ClosePageEvent {
    /**
     * The 4096 initializer is always replaced, since both constructors assign the event type.
     */
    private int mEventType = 4096;// 事件类型
    private String mFrom;// 消息来自谁

    public ClosePageEvent(int eventType) {
        mEventType = eventType;
    }

    public ClosePageEvent(int eventType, String from) {
        mEventType = eventType;
        mFrom = from;
    }

    /**
     * Returns this so it can be chained after the one-argument constructor.
     */
    public ClosePageEvent setFrom(String from) {
        mFrom = from;
        return this;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getFrom() {
        return mFrom;
    }
}
