/*
 * Carries a text-to-speech request whose content is a list of strings, with a start or stop
 * action, a time span and a forceLocal flag. Unlike the single-text event, the action can also be
 * changed after construction. Every constructor ends in the five-argument one, which passes
 * realTime and the class to the base event.
 */
package com.vivo.agentsdk.event;

import java.util.List;

public class TtsRequestSyncEvent extends AbsSpeechEvent {
    public final static int ACTION_TTS_START = 0;
    public final static int ACTION_TTS_STOP = 1;
    private List<String> mTtsContent;
    private int mAction = ACTION_TTS_START;

    private int mTimeSpan = 0;

    private boolean forceLocal = false;

    public TtsRequestSyncEvent(List<String> content) {
        this(content, true);
    }

    public TtsRequestSyncEvent(List<String> content, int action) {
        this(content, true, 0, action);
    }

    public TtsRequestSyncEvent(List<String> content, boolean realTime) {
        // Goes through the timespan overload with the value 0, so the event ends up with time span
        // 0 and the start action.
        this(content, realTime, ACTION_TTS_START, TtsRequestSyncEvent.class);
    }

    public TtsRequestSyncEvent(List<String> content, boolean realTime, int timespan) {
        this(content, realTime, timespan, TtsRequestSyncEvent.class);
    }

    public TtsRequestSyncEvent(List<String> content, boolean realTime, int timespan, int action) {
        this(content, realTime, timespan, action, TtsRequestSyncEvent.class);
    }

    public TtsRequestSyncEvent(List<String> content, boolean realTime, int timespan, Class klass) {
        this(content, realTime, timespan, ACTION_TTS_START, klass);
    }

    public TtsRequestSyncEvent(List<String> content, boolean realTime, int timespan, int action, Class klass) {
        super(realTime, klass);
        this.mTtsContent = content;
        this.isRealTime = realTime;
        this.mAction = action;
        this.mTimeSpan = timespan;
    }

    public List<String> getContent() {
        return mTtsContent;
    }

    public int getAction() {
        return mAction;
    }

    public void setAction(int action) {
        this.mAction = action;
    }

    public int getTimeSpan() {
        return mTimeSpan;
    }

    public void setForceLocal(boolean forceLocal) {
        this.forceLocal = forceLocal;
    }

    public boolean isForceLocal() {
        return forceLocal;
    }

    /**
     * A start needs a non-null, non-empty list; any other action is accepted even with null
     * content.
     */
    @Override
    public boolean checkValid() {
        return super.checkValid() && (mAction != ACTION_TTS_START ||
                (mTtsContent != null && mTtsContent.size() > 0));
    }
}
