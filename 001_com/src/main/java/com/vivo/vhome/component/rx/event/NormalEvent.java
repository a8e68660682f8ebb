/*
 * Base message for most events in this package: an integer type code, an optional sender tag and a
 * flag for saving sort rules. Subclasses either fix the type code in their constructor or pass the
 * caller's value through.
 */
package com.vivo.vhome.component.rx.event;

public class NormalEvent {
    public static final String CARD_LONG_CLICK = "1";
    public static final String HOME_MANAGE_BUTTON_CLICK = "2";

    /**
     * The 4096 initializer is always overwritten, since both constructors set the type.
     */
    private int mEventType = 4096;// 事件类型
    private String mFrom;// 消息来自谁
    private boolean mIsNeedSaveSortRule = false;// 是否需要保存排序规则

    /**
     * The sender stays null unless setFrom is called afterwards.
     */
    public NormalEvent(int eventType) {
        mEventType = eventType;
    }

    public NormalEvent(int eventType, String from) {
        mEventType = eventType;
        mFrom = from;
    }

    public NormalEvent setFrom(String from) {
        mFrom = from;
        return this;
    }

    public boolean isNeedSaveSortRule() {
        return mIsNeedSaveSortRule;
    }

    public void setIsNeedSaveSortRule(boolean isNeedSaveSortRule) {
        mIsNeedSaveSortRule = isNeedSaveSortRule;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getFrom() {
        return mFrom;
    }
}
