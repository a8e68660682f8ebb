/*
 * Speech event that hands a VivoPayload to a dispatcher. It can optionally carry a Runnable and a
 * flag saying the result must be visible to the user.
 */
package com.vivo.agentsdk.event;

import com.vivo.aisdk.net.payload.VivoPayload;

public class PayloadDispatcherEvent extends AbsSpeechEvent {
    private Runnable mRunnable;
    private VivoPayload mPayload;
    private boolean mMustShow = false;//是否必须对用户可见

    public PayloadDispatcherEvent(VivoPayload payload, boolean isRealTime, Class fromClass) {
        super(isRealTime, fromClass);
        mPayload = payload;
    }

    public PayloadDispatcherEvent(VivoPayload payload) {
        this(payload, true, false);
    }

    public PayloadDispatcherEvent(VivoPayload payload, Runnable runnable) {
        // The runnable is stored after the delegated constructor returns, so the event is
        // real-time, not must-show, and attributed to PayloadDispatcherEvent.
        this(payload, true, false);
        this.mRunnable = runnable;
    }

    /**
     * The shorter constructors end here, recording PayloadDispatcherEvent as the source class.
     */
    public PayloadDispatcherEvent(VivoPayload payload, boolean isRealTime, boolean mustShow) {
        this(payload, isRealTime, PayloadDispatcherEvent.class);
        mMustShow = mustShow;
    }

    public VivoPayload getPayload() {
        return mPayload;
    }

    @Override
    public boolean checkValid() {
        // An event without a payload is invalid even when it is not real-time, because there is
        // nothing to dispatch.
        return super.checkValid() && mPayload != null;
    }

    public boolean isMustShow() {
        return mMustShow;
    }

    public void setMustShow(boolean mustShow) {
        mMustShow = mustShow;
    }
}
